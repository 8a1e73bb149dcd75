package tsou.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * The ad banner's gallery: it can step to the next ad on its own, and keeps an outer ViewPager
 * from taking its swipes.
 */
@SuppressWarnings("deprecation")
public class BannerGallery extends Gallery {
	private long mDelay = 5000;
	private boolean mAutoScroll;
	private ViewPager mPager;

	private Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			postDelayed(this, mDelay);
		}
	};

	public BannerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void openAutoScroll() {
		mAutoScroll = true;
		removeCallbacks(mScrollTask);
		postDelayed(mScrollTask, mDelay);
	}

	/** Milliseconds between two automatic steps. */
	public void setDelay(long delay) {
		mDelay = delay;
		if (mAutoScroll) {
			openAutoScroll();
		}
	}

	public void setPager(ViewPager pager) {
		mPager = pager;
	}

	/**
	 * Steps one ad (D-pad, arrows, auto-scroll). An ad as wide as the gallery leaves its neighbours
	 * unlaid, so a 1 px scroll toward the step first brings the next one in.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
			onScroll(null, null, keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1, 0);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPager != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			mPager.requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}
}
