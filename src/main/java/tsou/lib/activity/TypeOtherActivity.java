/*
 * Embeds the list screen for MainHomeActivity.sOtherBottom in the container through the local
 * activity manager under id "1". It has no back button and uses the other_view_title string as its
 * title.
 */
package tsou.lib.activity;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import tsou.lib.R;
import tsou.lib.util.Skip;

/**
 * 在容器中嵌入其他栏目的列表页
 */
public class TypeOtherActivity extends ActivityGroup {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_other);
		final LinearLayout main = (LinearLayout) findViewById(R.id.container);

		main.addView(getLocalActivityManager()
				.startActivity(
						"1",
						new Skip(this)
								.getListIntent(MainHomeActivity.sOtherBottom)
								.putExtra("ExtraHasBack", false)
								.putExtra("ExtraTitle", getString(R.string.other_view_title))).getDecorView());
	}
}
