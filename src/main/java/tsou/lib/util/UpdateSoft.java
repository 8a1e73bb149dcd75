package tsou.lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;

import tsou.lib.R;
import tsou.lib.bean.Ver_AndroidBean;
import tsou.lib.protocol.Protocol;

public class UpdateSoft {
	/**
	 * Asks the server for the latest version and offers it when its code is above the app's.
	 * A failed answer says nothing.
	 */
	public static class UpdateSoftware extends AsyncTask<Void, Void, Integer> {
		private Activity mActivity;
		// The manual check (settings) opens the shared dialog first and is told when there is no update.
		private boolean mManual = Utils.sDialog != null;
		private String mUrl;

		public UpdateSoftware(Activity activity) {
			// A dialog needs the window of the top activity, not of one embedded by an ActivityGroup.
			while (activity.getParent() != null) {
				activity = activity.getParent();
			}
			mActivity = activity;
		}

		/** Returns the server's version code, null on failure. */
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				Ver_AndroidBean bean = new Gson().fromJson(
						Protocol.getInstance(mActivity).getJsonData(ServersPort.getInstance().Ver_Android()),
						Ver_AndroidBean.class);
				mUrl = bean.getUrl();
				return Integer.valueOf(bean.getVersion());
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Integer version) {
			Utils.onfinishDialog();
			if (version == null) {
				return;
			}
			if (version > Utils.getAppVersionName(mActivity)) {
				new AlertDialog.Builder(mActivity).setTitle(R.string.software_update).setMessage(R.string.check_update)
						.setPositiveButton(R.string.determine, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
							}
						}).setNegativeButton(R.string.cancel, null).show();
			} else if (mManual) {
				Toast.makeText(mActivity, R.string.no_update, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
