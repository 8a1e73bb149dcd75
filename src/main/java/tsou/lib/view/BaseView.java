package tsou.lib.view;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.Async;

/**
 * A part of a screen built from server data. Not a View itself: getView builds the view (initView)
 * on its first call and returns that same view afterwards. The hosting activity forwards its title
 * bar's right button, results, key events and destruction.
 */
public abstract class BaseView implements View.OnClickListener {
	public static final int VISIBLE = View.VISIBLE;
	public static final int GONE = View.GONE;

	protected Context mContext;
	protected View mContainer;
	protected Async mCommonAsyncTask;
	protected Button mMainRightView;
	private boolean mInited;

	public BaseView(Context context) {
		mContext = context;
		mCommonAsyncTask = new Async(context);
	}

	public BaseView(Context context, Intent intent) {
		this(context);
		setIntent(intent);
	}

	/** Builds mContainer. */
	protected abstract void initView();

	protected abstract void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception;

	public View getView() {
		if (!mInited) {
			mInited = true;
			initView();
		}
		return mContainer;
	}

	public void setDataSource(AsyncResult<? extends TsouBean> result) {
		try {
			onDataAttached(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List<TsouBean> sArray(List<? extends TsouBean> list) {
		return new ArrayList<TsouBean>(list);
	}

	/** Takes the view's parameters from the intent's extras. */
	public void setIntent(Intent intent) {
	}

	/** The title bar's right button; clicks on it reach onClick. */
	public void setMainRightView(Button btn) {
		mMainRightView = btn;
		mMainRightView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onDestroy() {
	}

	/** Returns true when the key was handled. */
	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}

	public Context getContext() {
		return mContext;
	}

	protected View inflate(int layout, ViewGroup root) {
		return LayoutInflater.from(mContext).inflate(layout, root);
	}

	protected View findViewById(int id) {
		return mContainer.findViewById(id);
	}

	/** The context must be an ActivityGroup. */
	protected LocalActivityManager getLocalActivityManager() {
		return ((ActivityGroup) mContext).getLocalActivityManager();
	}

	public void startActivity(Intent intent) {
		mContext.startActivity(intent);
	}

	/** The context must be an Activity. */
	public void startActivityForResult(Intent intent, int requestCode) {
		((Activity) mContext).startActivityForResult(intent, requestCode);
	}
}
