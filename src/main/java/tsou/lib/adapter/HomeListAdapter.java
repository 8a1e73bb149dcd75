package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ChannelBean;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

/**
 * Channel rows (icon and title) for the vertical home page and for a channel's sub-channel list.
 * A row opens its channel's list itself.
 */
public class HomeListAdapter extends TsouAdapter<ChannelBean> {

	public HomeListAdapter(Context context) {
		super(context);
	}

	/** The home page passes its WindowManager; rows need nothing from it. */
	public HomeListAdapter(Context context, WindowManager windowManager) {
		super(context);
	}

	@Override
	public boolean isNeedOnItemClick() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.home_list_item, null);
			convertView.setOnClickListener(this);
		}
		ChannelBean bean = getItem(position);
		convertView.setTag(bean);
		((XImageView) convertView.findViewById(R.id.item_image)).setImageURL(bean.getLogo(), false);
		((TextView) convertView.findViewById(R.id.ItemText)).setText(bean.getTitle());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		new Skip(mContext).skipToListActivity((ChannelBean) v.getTag());
	}
}
