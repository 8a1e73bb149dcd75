package tsou.lib.util;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The bottom tabs: one slot per tab, each started in the host's LocalActivityManager and shown
 * in the content frame.
 */
public class TabManager {
	private static TabManager sInstance = new TabManager();
	private ActivityGroup mTabHost;
	private FrameLayout mContent;
	private TabSpac[] mTabSpacs;
	private int mCurPosition;

	public static TabManager instance() {
		return sInstance;
	}

	public void setTabHost(ActivityGroup tabHost) {
		mTabHost = tabHost;
	}

	public void setContent(FrameLayout content) {
		mContent = content;
	}

	public void initTabSpac(int count) {
		mTabSpacs = new TabSpac[count];
	}

	/** A slot given a new intent shows a new screen, even where the intent equals the old one. */
	public void setTabSpac(int position, TabSpac spac) {
		if (mTabSpacs[position] != null) {
			spac.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		mTabSpacs[position] = spac;
	}

	/** The activity id holds the position, so each slot keeps its own activity. */
	public void startTabActivity(int position) {
		TabSpac spac = mTabSpacs[position];
		mCurPosition = position;
		// A tab's screen has no back button unless its intent asks for one.
		if (!spac.intent.hasExtra("ExtraHasBack")) {
			spac.intent.putExtra("ExtraHasBack", false);
		}
		View view = mTabHost.getLocalActivityManager().startActivity(spac.tag + position, spac.intent).getDecorView();
		mContent.removeAllViews();
		mContent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public int getCurPosition() {
		return mCurPosition;
	}

	public class TabSpac {
		private String tag;
		private Intent intent;

		public TabSpac(String tag, Intent intent) {
			this.tag = tag;
			this.intent = intent;
		}
	}
}
