package tsou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import tsou.lib.R;

/**
 * ListView with a load-more footer: a click on the footer, or pulling up past the last row,
 * asks the listener for the next page.
 */
public class XListView extends ListView implements View.OnClickListener {
	/** Pull distance (px) past the last row that arms the load. */
	private static final int PULL_LOAD_DELTA = 50;

	private IXListViewListener mListViewListener;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/** Set by stopLoadMoreEnd: no more pages until the next successful load. */
	private boolean mLoadEnd;
	private boolean mReady;
	private float mDownY = -1;

	public interface IXListViewListener {
		void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View footer = inflate(context, R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(this);
		mFooterContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void startLoadMore() {
		mPullLoading = true;
		mLoadEnd = false;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setVisibility(View.GONE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mLoadEnd = false;
		setHint(R.string.xlistview_footer_hint_normal);
	}

	/** The last page was reached. */
	public void stopLoadMoreEnd() {
		mPullLoading = false;
		mLoadEnd = true;
		setHint(R.string.xlistview_footer_hint_done);
	}

	private void setHint(int resId) {
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setVisibility(View.VISIBLE);
		mFooterHint.setText(resId);
	}

	private boolean canLoad() {
		return mEnablePullLoad && !mPullLoading && !mLoadEnd;
	}

	@Override
	public void onClick(View v) {
		if (canLoad()) {
			startLoadMore();
		}
	}

	/** Watches every touch, also those that start on a row with its own click listener. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (canLoad() && mDownY != -1 && getLastVisiblePosition() == getCount() - 1) {
				boolean ready = mDownY - ev.getRawY() > PULL_LOAD_DELTA;
				if (ready != mReady) {
					mReady = ready;
					setHint(ready ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
				}
			}
			break;
		default:
			mDownY = -1;
			if (mReady) {
				mReady = false;
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					startLoadMore();
				} else {
					setHint(R.string.xlistview_footer_hint_normal);
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
