/*
 * Renders show items as list rows on show_list_item. Each ShowBean gives a picture loaded by URL
 * through XImageView, a title, a description and its regtime.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ShowBean;
import tsou.widget.XImageView;

/**
 * Show list: picture, title, description and time per row.
 */
public class ShowAdapter extends TsouAdapter<ShowBean> {

	public ShowAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating only when no recycled row is offered keeps the number of views small. Each
		// bind overwrites all four fields.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.show_list_item, null);
		}
		ShowBean bean = getItem(position);
		((XImageView) convertView.findViewById(R.id.item_image)).setImageURL(bean.getLogo(), false);
		((TextView) convertView.findViewById(R.id.item_title)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.item_des)).setText(bean.getDes());
		((TextView) convertView.findViewById(R.id.item_time)).setText(bean.getRegtime());
		return convertView;
	}
}
