package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.common.TextTask;

/**
 * 意见反馈 / 发表帖子
 */
public class EditBBSReport extends TsouProtocolActivity implements View.OnClickListener {
	/** Feedback text and contact go to Feedback_Add. */
	public static final int TASK_FEEDBACK = 1;
	/** A title and text posted to the channel in "ExtraChid". */
	public static final int TASK_BBSREPORT = 2;

	private int mTask;
	private EditText mTitleView, mContentView, mContactView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_report);
		mTask = getIntent().getIntExtra("Extra", TASK_FEEDBACK);
		mTitleView = (EditText) findViewById(R.id.bbs_report_titleET);
		mContentView = (EditText) findViewById(R.id.bbs_report_cotentET);
		mContactView = (EditText) findViewById(R.id.phone);
		// Feedback has no title; a post has no contact.
		if (mTask == TASK_FEEDBACK) {
			mMainTitleView.setText(R.string.feedback_suggest_tv);
			findViewById(R.id.bbs_report_title).setVisibility(View.GONE);
			mContentView.setHint(R.string.feedback_suggest_ed);
		} else {
			mMainTitleView.setText(R.string.BBS_write);
			findViewById(R.id.contact).setVisibility(View.GONE);
		}
		findViewById(R.id.btn_report).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String title = mTitleView.getText().toString().trim();
		String content = mContentView.getText().toString().trim();
		if (content.length() == 0 || (mTask == TASK_BBSREPORT && title.length() == 0)) {
			mToastShow.show(R.string.not_text);
			return;
		}
		String url = mTask == TASK_FEEDBACK
				? mServersPort.Feedback_Add(content, mContactView.getText().toString().trim())
				: mServersPort.Bbs_Add(getIntent().getStringExtra("ExtraChid"), title, content);
		new TextTask() {
			@Override
			protected void onPostExecute(String result) {
				if ("1".equals(result)) {
					mToastShow.show(R.string.publishedSuccessfully);
					// RESULT_OK, never 100: the list reads 100 as "order created".
					setResult(RESULT_OK);
					finish();
				} else {
					mToastShow.show(R.string.publishFailed);
				}
			}
		}.execute(url);
	}
}
