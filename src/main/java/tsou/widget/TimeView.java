package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import tsou.lib.util.HelpClass;

/**
 * Counts down each second to a time, then calls its OnTimeOverListener once.
 */
public class TimeView extends TextView implements Runnable {
	private long mTarget;
	private int mMode;
	private OnTimeOverListener mOverListener;

	public interface OnTimeOverListener {
		void over();
	}

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * mode 1 counts to the sale start, mode 2 to its end. A new seed drops the old listener, so a
	 * recycled row never fires the listener of the row it showed before.
	 */
	public void setSeed(String time, int mode) {
		mTarget = HelpClass.getDateByString(time).getTime();
		mMode = mode;
		mOverListener = null;
		removeCallbacks(this);
		run();
	}

	public void setOverListener(OnTimeOverListener listener) {
		mOverListener = listener;
	}

	@Override
	public void run() {
		long s = (mTarget - System.currentTimeMillis()) / 1000;
		if (s <= 0) {
			setText(mMode == 1 ? "抢购已开始" : "抢购已结束");
			OnTimeOverListener l = mOverListener;
			mOverListener = null;
			if (l != null) {
				l.over();
			}
			return;
		}
		setText(String.format("%s%d天%02d:%02d:%02d", mMode == 1 ? "距开始：" : "距结束：",
				s / 86400, s / 3600 % 24, s / 60 % 60, s % 60));
		postDelayed(this, 1000);
	}
}
