/*
 * Converts dp values to device pixels.
 */
package tsou.lib.util;

import android.content.Context;

public class DimensionUtility {
	/** dp to pixels, rounded. */
	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds half up: 3 dp at density 1.5 gives 4.5, then 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
