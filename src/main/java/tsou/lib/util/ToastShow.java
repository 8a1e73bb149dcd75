/*
 * Shows short toasts through one shared instance bound to the application context. The no-argument
 * show falls back to the no-network message.
 */
package tsou.lib.util;

import android.content.Context;
import android.widget.Toast;

import tsou.lib.R;

public class ToastShow {
	private static ToastShow sInstance;
	private Context mContext;

	public static ToastShow getInstance(Context context) {
		if (sInstance == null) {
			// The application context is stored, so the singleton holds no activity. Contexts
			// passed on later calls are ignored.
			sInstance = new ToastShow(context.getApplicationContext());
		}
		return sInstance;
	}

	public ToastShow(Context context) {
		mContext = context;
	}

	/** The default message: no network. */
	public void show() {
		show(R.string.waiting_no_net);
	}

	public void show(int resId) {
		show(mContext.getString(resId));
	}

	public void show(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
