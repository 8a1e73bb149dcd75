package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tsou.lib.R;

/**
 * A metro cell placed in XML: an image (user_defined_iv) with a title (user_defined_tv) that
 * TypeMetroActivity fills with a channel.
 */
public class UserDefined extends FrameLayout {

	public UserDefined(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.type_user_defined, this);
	}
}
