/*
 * Title bar view with a personal icon. A tap opens the personal center when a user id is stored.
 * Otherwise it opens the login/register screen for a result, and a result code of 1 from that
 * screen repeats the tap, so the user who just logged in reaches the personal center. Attached
 * data is ignored.
 */
package tsou.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import tsou.activity.zhihuiqinhuangdao.ui.R;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.PersonalCenterActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.view.BaseView;

public class MainHomeTitleView extends BaseView {
	private ImageView ivPersonal;
	private List<String> data = new ArrayList<String>();
	private List<ChannelBean> originalData;

	public MainHomeTitleView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.main_home_title, null);

		ivPersonal = (ImageView) mContainer.findViewById(R.id.personal);
		ivPersonal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLoggedIn()) {
					Intent i = new Intent(mContext,
							PersonalCenterActivity.class);
					i.putExtra("ExtraHasBack", true);
					startActivity(i);
				} else {
					Intent intent = new Intent(mContext, LoadOrRegister.class)
							.putExtra("ExtraHasBack", true).putExtra(
									"Extra",
									LoadOrRegister.TASK_SPECIAL_PERSONAL);
					// Request code 0. The answer comes back through onActivityResult below.
					startActivityForResult(intent, 0);
				}
			}
		});
	}

	public boolean isLoggedIn() {
		// Any stored id other than the empty string counts as logged in. A null userId would throw
		// NullPointerException here.
		if (AppShareData.userId.equals("")) {
			return false;
		}
		return true;
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result)
			throws Exception {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 clicks the icon again, so isLoggedIn() is re-checked and the personal center
		// opens. The request code is not checked.
		if (resultCode == 1)
			ivPersonal.performClick();
		// The result is also passed on to BaseView's handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
