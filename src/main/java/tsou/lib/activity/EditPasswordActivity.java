package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.common.TextTask;

/**
 * 修改密码：旧密码由服务器核对
 */
public class EditPasswordActivity extends TsouProtocolActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password);
		mMainTitleView.setText(R.string.change_password);
		findViewById(R.id.update_login).setOnClickListener(this);
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		String oldPwd = text(R.id.old_password);
		String newPwd = text(R.id.new_password);
		if (oldPwd.length() == 0 || newPwd.length() == 0) {
			mToastShow.show(R.string.not_text);
		} else if (!newPwd.equals(text(R.id.register_pwAgain_edit))) {
			mToastShow.show(R.string.promptAgainPw1);
		} else {
			new TextTask() {
				@Override
				protected void onPostExecute(String result) {
					// "1": changed; anything else: the old password was wrong.
					if ("1".equals(result)) {
						mToastShow.show(R.string.succeed);
						finish();
					} else {
						mToastShow.show(R.string.old_password_error);
					}
				}
			}.execute(mServersPort.User_Pwd(oldPwd, newPwd));
		}
	}
}
