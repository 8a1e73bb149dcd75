package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.common.TextTask;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.lib.util.TabManager;

/**
 * 登录/注册。登录成功后按 "Extra" 的任务继续
 */
public class LoadOrRegister extends TsouProtocolActivity implements View.OnClickListener {
	/** Puts the class in "DATA" into the current tab. */
	public static final int TASK_CHANGE_MAIN_TAB_BY_CLASS = 1;
	/** Puts the list of "ExtraType" (comment, share, shopping) into the current tab. */
	public static final int TASK_CHANGE_MAIN_BY_TYPE = 2;
	/** Result code 1 and close; a class in "DATA" is opened first. */
	public static final int TASK_SPECIAL_PERSONAL = 3;
	/** Just closes. */
	public static final int TASK_FINISH = 4;

	private ViewGroup mContainer;
	private boolean isRegister;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadorregister);
		mContainer = (ViewGroup) findViewById(R.id.container);
		// The right button switches between the login and the register form.
		mMainRightView.setVisibility(View.VISIBLE);
		mMainRightView.setOnClickListener(this);
		showForm(false);
	}

	private void showForm(boolean register) {
		isRegister = register;
		mContainer.removeAllViews();
		View.inflate(this, register ? R.layout.register : R.layout.userload, mContainer);
		findViewById(register ? R.id.register_btn : R.id.userload_login).setOnClickListener(this);
		mMainTitleView.setText(register ? R.string.register : R.string.login);
		mMainRightView.setText(register ? R.string.login : R.string.register);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.main_right_btn) {
			showForm(!isRegister);
		} else if (v.getId() == R.id.userload_login) {
			String name = text(R.id.load_userName_edit);
			String pwd = text(R.id.load_userPw_edit);
			if (name.length() == 0 || pwd.length() == 0) {
				mToastShow.show(R.string.not_text);
				return;
			}
			new UserTask().execute(mServersPort.User_Login(name, pwd));
		} else if (v.getId() == R.id.register_btn) {
			String name = text(R.id.register_userName_edit);
			String pwd = text(R.id.register_pw_edit);
			if (name.length() == 0 || pwd.length() == 0) {
				mToastShow.show(R.string.not_text);
			} else if (!pwd.equals(text(R.id.register_pwAgain_edit))) {
				mToastShow.show(R.string.promptAgainPw1);
			} else {
				new UserTask().execute(mServersPort.User_Reg(name, pwd));
			}
		}
	}

	/** After login: the task the caller put in "Extra". */
	private void doTask() {
		Intent intent = getIntent();
		TabManager tm = TabManager.instance();
		switch (intent.getIntExtra("Extra", TASK_FINISH)) {
		case TASK_CHANGE_MAIN_TAB_BY_CLASS:
			tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac("item",
					new Intent(this, (Class<?>) intent.getSerializableExtra("DATA")).putExtra("ExtraHasBack", false)));
			tm.startTabActivity(tm.getCurPosition());
			break;
		case TASK_CHANGE_MAIN_BY_TYPE:
			String type = intent.getStringExtra("ExtraType");
			int title = TypeConstant.COMMENT.equals(type) ? R.string.my_comment
					: TypeConstant.SHARE.equals(type) ? R.string.my_share : R.string.shopping_cart;
			tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac("item", new Skip(this)
					.getListIntent(type, TypeConstant.ID_0, "", getString(title)).putExtra("ExtraHasBack", false)));
			tm.startTabActivity(tm.getCurPosition());
			break;
		case TASK_SPECIAL_PERSONAL:
			if (intent.getSerializableExtra("DATA") != null) {
				startActivity(new Intent(this, (Class<?>) intent.getSerializableExtra("DATA"))
						.putExtra("ExtraHasBack", true));
			}
			setResult(1);
			finish();
			break;
		default:
			finish();
			break;
		}
	}

	/** Login and register both reply with the user id, or "0" when refused. */
	class UserTask extends TextTask {
		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				mToastShow.show();
			} else if (result.trim().length() == 0 || result.trim().equals("0")) {
				// Empty fields were refused above, so "0" means a wrong password or a taken name.
				if (isRegister) {
					mToastShow.show("该用户名已被注册");
				} else {
					mToastShow.show(R.string.promptLoginState);
				}
			} else {
				AppShareData.userId = result.trim();
				doTask();
			}
		}
	}
}
