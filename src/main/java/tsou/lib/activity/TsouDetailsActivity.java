/*
 * Shows one content item: onCreate reads the bean and type from the intent, works out the id, and
 * loads the server's News_Content page for it in a WebView. The comment, collect and share buttons
 * all go through onClick, which first requires a logged-in user and then sends one request per tap
 * in an ActionTask. mId, mType and mUrl are set once in onCreate and shared by every request and
 * by the share text.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.NewsListBean;
import tsou.lib.common.CallClient;
import tsou.lib.common.TextTask;
import tsou.lib.config.NetworkConstant;
import tsou.lib.util.HelpClass;

/**
 * 内容详情：服务器的内容页，及评论、收藏、分享
 */
public class TsouDetailsActivity extends TsouProtocolActivity implements View.OnClickListener {
	private TsouBean mBean;
	private String mType;
	/**
	 * The iid for a news bean that has one, else the bean's id; used in the page url and in every
	 * action request.
	 */
	private String mId;
	private String mUrl;
	private EditText mCommentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_activity);
		mBean = (TsouBean) getIntent().getSerializableExtra("ExtraContentBean");
		mType = getIntent().getStringExtra("ExtraType");
		// News items are keyed by iid (as SingleView loads them); search results of other types
		// arrive as NewsListBean without one and use their id.
		String iid = mBean instanceof NewsListBean ? ((NewsListBean) mBean).getIid() : null;
		mId = HelpClass.isEmpty(iid) ? mBean.getId() : iid;
		// For id 42 the page is sPortServe() followed by "News_Content?id=42".
		mUrl = NetworkConstant.sPortServe() + "News_Content?id=" + mId;
		mMainTitleView.setText(mBean.getTitle());

		WebView webView = (WebView) findViewById(R.id.webview);
		// JavaScript is turned on for the server page, and its page loading is handed to
		// CallClient.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new CallClient(this));
		webView.loadUrl(mUrl);

		mCommentView = (EditText) findViewById(R.id.et_comments);
		findViewById(R.id.btn_send).setOnClickListener(this);
		findViewById(R.id.content_collection).setOnClickListener(this);
		findViewById(R.id.content_share).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every action belongs to a user: logged out, the login screen opens first.
		if (HelpClass.isEmpty(AppShareData.userId)) {
			// With TASK_FINISH the login screen just closes after login, returning here, and the
			// user taps again.
			startActivity(new Intent(this, LoadOrRegister.class).putExtra("Extra", LoadOrRegister.TASK_FINISH)
					.putExtra("ExtraHasBack", true));
			return;
		}
		if (v.getId() == R.id.btn_send) {
			// Trimmed, so a comment of only spaces counts as empty.
			String content = mCommentView.getText().toString().trim();
			if (content.length() == 0) {
				mToastShow.show(R.string.not_text);
				return;
			}
			new ActionTask(v.getId()).execute(mServersPort.Comment_Add(mId, mType, content));
		} else if (v.getId() == R.id.content_collection) {
			new ActionTask(v.getId()).execute(mServersPort.Collect_Add(mId, mType));
		} else if (v.getId() == R.id.content_share) {
			new ActionTask(v.getId()).execute(mServersPort.Share_Add(mId, mType));
		}
	}

	/** Sends one action; the reply "1" means done. */
	class ActionTask extends TextTask {
		/**
		 * The id of the tapped button, which picks how the reply is shown.
		 */
		private int mAction;

		ActionTask(int action) {
			mAction = action;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null reply from a failed request also counts as not done.
			boolean done = "1".equals(result);
			if (mAction == R.id.btn_send) {
				if (done) {
					mCommentView.setText("");
					mToastShow.show(R.string.publishedSuccessfully);
				} else {
					mToastShow.show(R.string.publishFailed);
				}
			} else if (mAction == R.id.content_collection) {
				mToastShow.show(done ? R.string.collect_succeed : R.string.collect_error);
			} else {
				// Sharing opens the system chooser whatever the reply was, with the title and page
				// url as text.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, mBean.getTitle());
				share.putExtra(Intent.EXTRA_TEXT, mBean.getTitle() + " " + mUrl);
				startActivity(Intent.createChooser(share, getString(R.string.share_to)));
			}
		}
	}
}
