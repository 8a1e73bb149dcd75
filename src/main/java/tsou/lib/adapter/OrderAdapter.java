/*
 * Renders the user's orders, one OrderBean per row, on list_item_product_order. The pay and
 * delivery wording comes from OrderBean's status string methods, so changes to those texts belong
 * there rather than here.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.OrderBean;

/**
 * My orders: number, time, total and the pay and delivery states; the list opens the details.
 */
public class OrderAdapter extends TsouAdapter<OrderBean> {

	public OrderAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_product_order, null);
		}
		// The order number and total get fixed prefixes. The price is shown as the raw string from
		// the server, with no formatting or rounding.
		OrderBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.orderNum)).setText("订单号：" + bean.getOrdernum());
		((TextView) convertView.findViewById(R.id.orderTime)).setText(bean.getRegtime());
		((TextView) convertView.findViewById(R.id.totalCost)).setText("总价：￥" + bean.getPrice());
		((TextView) convertView.findViewById(R.id.payStatus)).setText(bean.getPayStatusString());
		((TextView) convertView.findViewById(R.id.orderStatus)).setText(bean.getSendStatusString());
		return convertView;
	}
}
