/*
 * Gives every screen a common title bar. onCreate drops the window title, registers the activity
 * with AppManager so that AppExit can close it, and reads the title extra. setContentView then
 * stacks the title bar over the screen's layout, styles the bar and shows or hides its parts from
 * the intent extras. onDestroy unregisters the activity. A subclass must call setContentView after
 * super.onCreate, because mTitle is only read there.
 */
package tsou.lib.base;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.config.TsouRescourse;

/**
 * Activity with the title bar (layout main_title) above its content. Extras: ExtraTitle (title),
 * ExtraHasBack (back button, default shown; TabManager hides it in a tab), ExtraHasRight (right button,
 * default hidden), ExtraTitleBarAble (false hides the bar).
 */
public class TsouActivity extends ActivityGroup {
	/**
	 * This is read once in onCreate and is null when the intent has no ExtraTitle.
	 */
	protected String mTitle;
	protected TextView mMainTitleView;
	protected Button mMainLeftView;
	protected Button mMainRightView;
	/** The content view below the title bar. */
	protected View mContainerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before any content is set, because Android rejects window features
		// requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		mTitle = getIntent().getStringExtra("ExtraTitle");
	}

	@Override
	public void setContentView(int layoutResID) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		View titleBar = getLayoutInflater().inflate(R.layout.main_title, root, false);
		root.addView(titleBar);
		mContainerLayout = getLayoutInflater().inflate(layoutResID, root, false);
		// A height of 0 with weight 1 lets the content take all the height left below the title
		// bar.
		root.addView(mContainerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		super.setContentView(root);

		// The buttons are looked up only on this path, so they stay null if a subclass never calls
		// setContentView(int).
		mMainLeftView = (Button) titleBar.findViewById(R.id.main_left_img);
		mMainTitleView = (TextView) titleBar.findViewById(R.id.main_title_tv);
		mMainRightView = (Button) titleBar.findViewById(R.id.main_right_btn);
		mMainTitleView.setText(mTitle);
		mMainTitleView.setTextColor(TsouRescourse.color.main_title);
		mMainLeftView.setTextColor(TsouRescourse.color.main_title);
		mMainRightView.setTextColor(TsouRescourse.color.main_right);
		mMainLeftView.setBackgroundResource(TsouRescourse.drawable.button_return);
		mMainRightView.setBackgroundResource(TsouRescourse.drawable.bt_select);
		// Back only finishes this activity, so its result stays whatever was set earlier.
		mMainLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mMainLeftView.setVisibility(getIntent().getBooleanExtra("ExtraHasBack", true) ? View.VISIBLE : View.GONE);
		mMainRightView.setVisibility(getIntent().getBooleanExtra("ExtraHasRight", false) ? View.VISIBLE : View.GONE);
		titleBar.setVisibility(getIntent().getBooleanExtra("ExtraTitleBarAble", true) ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the activity here stops AppExit from finishing an activity that is already
		// destroyed.
		AppManager.getAppManager().removeActivity(this);
	}
}
