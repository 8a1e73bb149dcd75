package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.common.TextTask;

/**
 * 发布供求信息
 */
public class EditNeedsFbActivity extends TsouProtocolActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.needsfb);
		findViewById(R.id.btn_report).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String title = ((EditText) findViewById(R.id.bbs_report_titleET)).getText().toString().trim();
		String content = ((EditText) findViewById(R.id.bbs_report_cotentET)).getText().toString().trim();
		if (title.length() == 0 || content.length() == 0) {
			mToastShow.show(R.string.not_text);
			return;
		}
		// "1" supply, "2" demand.
		String kind = ((RadioGroup) findViewById(R.id.llHeader)).getCheckedRadioButtonId() == R.id.btn_qg ? "2" : "1";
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
		}.execute(mServersPort.Needs_Add(getIntent().getStringExtra("ExtraChid"),
				getIntent().getStringExtra("ExtraTypeID"), kind, title, content));
	}
}
