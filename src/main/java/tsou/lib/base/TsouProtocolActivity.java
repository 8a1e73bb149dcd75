package tsou.lib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tsou.lib.common.Async;
import tsou.lib.common.TextTask;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.ToastShow;

/**
 * Titled activity with the helpers for talking to the server.
 */
public class TsouProtocolActivity extends TsouActivity {
	public static final int VISIBLE = View.VISIBLE;
	public static final int GONE = View.GONE;

	protected Context mContext;
	protected Async mCommonAsyncTask;
	protected ServersPort mServersPort;
	protected Protocol mProtocol;
	protected ToastShow mToastShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mCommonAsyncTask = new Async(this);
		mServersPort = ServersPort.getInstance();
		mProtocol = Protocol.getInstance(this);
		mToastShow = new ToastShow(this);
	}

	/**
	 * A user counts as logged in when AppShareData.userId is not empty.
	 */
	protected boolean isUserLogin() {
		return !HelpClass.isEmpty(AppShareData.userId);
	}

	/** The trimmed text of the EditText id. */
	protected String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	/**
	 * Sends a form: on the reply "1" shows done and closes with RESULT_OK (never 100: the list reads
	 * 100 as "order created"), otherwise shows failed.
	 */
	protected void send(String url, final int done, final int failed) {
		new TextTask() {
			@Override
			protected void onPostExecute(String result) {
				if ("1".equals(result)) {
					mToastShow.show(done);
					setResult(RESULT_OK);
					finish();
				} else {
					mToastShow.show(failed);
				}
			}
		}.execute(url);
	}
}
