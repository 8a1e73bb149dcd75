package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.AddressBean;

/**
 * My addresses, one of them checked for the order. Each row carries its position as its tag,
 * which the list reads when a row is tapped.
 */
public class AddressAdapter extends TsouAdapter<AddressBean> {
	private int mCheckedPosition;

	public AddressAdapter(Context context) {
		super(context);
	}

	/** Address rows change nothing on the server, so they never ask the list to reload. */
	public void setReflushListener(ShoppingAdapter.ReflushListener listener) {
	}

	public void setCheckedPosiiton(int position) {
		mCheckedPosition = position;
	}

	/** "" while the list is empty. */
	public String getCheckedAddressId() {
		return mCheckedPosition < mData.size() ? getItem(mCheckedPosition).getId() : "";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_address, null);
		}
		convertView.setTag(position);
		AddressBean bean = getItem(position);
		((CompoundButton) convertView.findViewById(R.id.checkBox)).setChecked(position == mCheckedPosition);
		((TextView) convertView.findViewById(R.id.name)).setText(bean.getRealname() + "  " + bean.getTel());
		((TextView) convertView.findViewById(R.id.address)).setText(bean.getAddress() + "  " + bean.getPostcode());
		return convertView;
	}
}
