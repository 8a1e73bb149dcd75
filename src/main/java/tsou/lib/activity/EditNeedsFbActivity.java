/*
 * Publishes a supply or demand entry: the button checks that title and content are filled, reads
 * the checked radio button as the kind, and sends both with the intent's "ExtraChid" and
 * "ExtraTypeID" to Needs_Add.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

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
		String title = text(R.id.bbs_report_titleET);
		String content = text(R.id.bbs_report_cotentET);
		// Both fields are required; the kind needs no check, since any id but btn_qg, even none
		// checked, gives supply "1".
		if (title.length() == 0 || content.length() == 0) {
			mToastShow.show(R.string.not_text);
			return;
		}
		// "1" supply, "2" demand.
		String kind = ((RadioGroup) findViewById(R.id.llHeader)).getCheckedRadioButtonId() == R.id.btn_qg ? "2" : "1";
		send(mServersPort.Needs_Add(getIntent().getStringExtra("ExtraChid"), getIntent().getStringExtra("ExtraTypeID"),
				kind, title, content), R.string.publishedSuccessfully, R.string.publishFailed);
	}
}
