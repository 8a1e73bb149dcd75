package tsou.lib.common;

import android.os.AsyncTask;

import tsou.lib.protocol.Protocol;

/**
 * Reads one server reply off the UI thread: execute(url) hands the reply text, or null when the read
 * fails, to onPostExecute.
 */
public abstract class TextTask extends AsyncTask<String, Void, String> {
	@Override
	protected String doInBackground(String... params) {
		try {
			return Protocol.getInstance(null).getJsonData(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
