package tsou.lib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import tsou.lib.common.Async;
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
}
