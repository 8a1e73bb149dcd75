/*
 * Changes the password: onClick checks that both fields are filled and that the new password
 * equals the repeat field, then sends old and new to User_Pwd, where the server checks the old
 * one.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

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

	@Override
	public void onClick(View v) {
		String oldPwd = text(R.id.old_password);
		String newPwd = text(R.id.new_password);
		// The checks run in order, so only the first failing one shows its toast.
		if (oldPwd.length() == 0 || newPwd.length() == 0) {
			mToastShow.show(R.string.not_text);
		} else if (!newPwd.equals(text(R.id.register_pwAgain_edit))) {
			mToastShow.show(R.string.promptAgainPw1);
		} else {
			// Anything but "1": the old password was wrong.
			send(mServersPort.User_Pwd(oldPwd, newPwd), R.string.succeed, R.string.old_password_error);
		}
	}
}
