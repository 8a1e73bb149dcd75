package tsou.lib.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import tsou.lib.R;

public class Utils {
	/** The one progress dialog shared by every screen; UpdateSoft reads it too. */
	static ProgressDialog sDialog;

	public static boolean isConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void onCreateDialog(Activity activity) {
		onfinishDialog();
		// A dialog needs the window of the top activity, not of one embedded by an ActivityGroup.
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		sDialog = ProgressDialog.show(activity, null, activity.getString(R.string.data_loading));
	}

	public static void onfinishDialog() {
		if (sDialog != null && sDialog.isShowing()) {
			sDialog.dismiss();
		}
		sDialog = null;
	}

	/** Returns the version code, 0 on failure. */
	public static int getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
