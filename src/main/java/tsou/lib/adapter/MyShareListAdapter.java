/*
 * Shows the user's shared items as list rows, one ShareBean per row with its title and regtime, on
 * the mainmessage_list_item layout. Item storage and paging come from TsouAdapter.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ShareBean;

/**
 * My shares: title and time of each shared item.
 */
public class MyShareListAdapter extends TsouAdapter<ShareBean> {

	public MyShareListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so both text fields are set again below and no text
		// from an earlier item stays.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.mainmessage_list_item, null);
		}
		ShareBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.mainmessage_list_item_title)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.mainmessage_list_item_date)).setText(bean.getRegtime());
		return convertView;
	}
}
