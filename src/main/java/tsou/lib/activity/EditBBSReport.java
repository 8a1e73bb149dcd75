/*
 * Lets the user send either feedback or a forum post, chosen by the int "Extra" (feedback when
 * absent), on the one bbs_report layout with one field hidden per mode. onCreate fixes the mode
 * and title, and the report button's onClick checks the fields, builds that mode's server url and
 * hands it to send with the published and failed messages.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

/**
 * 意见反馈 / 发表帖子
 */
public class EditBBSReport extends TsouProtocolActivity implements View.OnClickListener {
	/** Feedback text and contact go to Feedback_Add. */
	public static final int TASK_FEEDBACK = 1;
	/** A title and text posted to the channel in "ExtraChid". */
	public static final int TASK_BBSREPORT = 2;

	/**
	 * Set once in onCreate; any value but TASK_FEEDBACK gets the post layout and the post url.
	 */
	private int mTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_report);
		mTask = getIntent().getIntExtra("Extra", TASK_FEEDBACK);
		// Feedback has no title; a post has no contact.
		if (mTask == TASK_FEEDBACK) {
			mMainTitleView.setText(R.string.feedback_suggest_tv);
			findViewById(R.id.bbs_report_title).setVisibility(View.GONE);
			((EditText) findViewById(R.id.bbs_report_cotentET)).setHint(R.string.feedback_suggest_ed);
		} else {
			mMainTitleView.setText(R.string.BBS_write);
			findViewById(R.id.contact).setVisibility(View.GONE);
		}
		findViewById(R.id.btn_report).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String title = text(R.id.bbs_report_titleET);
		String content = text(R.id.bbs_report_cotentET);
		// Content is always required, the title only for a post, because its field is hidden for
		// feedback; e.g. feedback with content "ok" passes with an empty title.
		if (content.length() == 0 || (mTask == TASK_BBSREPORT && title.length() == 0)) {
			mToastShow.show(R.string.not_text);
			return;
		}
		// The contact from R.id.phone is passed as typed and may be empty.
		String url = mTask == TASK_FEEDBACK
				? mServersPort.Feedback_Add(content, text(R.id.phone))
				: mServersPort.Bbs_Add(getIntent().getStringExtra("ExtraChid"), title, content);
		send(url, R.string.publishedSuccessfully, R.string.publishFailed);
	}
}
