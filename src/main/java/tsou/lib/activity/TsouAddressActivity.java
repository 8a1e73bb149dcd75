/*
 * Adds a delivery address: the save button on the right of the title bar collects name, phone,
 * postcode and address, requires all four, and sends them to Address_Add with the success or fail
 * message.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.view.View;

import tsou.lib.R;
import tsou.lib.base.TsouProtocolActivity;

/**
 * 新增收货地址；标题栏右按钮保存
 */
public class TsouAddressActivity extends TsouProtocolActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_info);
		mMainRightView.setVisibility(View.VISIBLE);
		mMainRightView.setText(R.string.user_save);
		mMainRightView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String realname = text(R.id.realname);
		String tel = text(R.id.tel);
		String postcode = text(R.id.postcode);
		String address = text(R.id.address);
		// One empty field stops the save; phone and postcode formats are not checked here.
		if (realname.length() == 0 || tel.length() == 0 || postcode.length() == 0 || address.length() == 0) {
			mToastShow.show(R.string.not_text);
			return;
		}
		send(mServersPort.Address_Add(realname, tel, postcode, address), R.string.succeed, R.string.fail);
	}
}
