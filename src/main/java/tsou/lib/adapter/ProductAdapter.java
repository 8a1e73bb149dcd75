package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.widget.XImageView;

/**
 * Product list: picture, name and price per row.
 */
public class ProductAdapter extends TsouAdapter<ImageListBean> {

	public ProductAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.product_item, null);
		}
		ImageListBean bean = getItem(position);
		((XImageView) convertView.findViewById(R.id.proLogo)).setImageURL(bean.getLogo(), false);
		((TextView) convertView.findViewById(R.id.proTitle)).setText(bean.getTitle());
		// Same wording as the group list: a price of "0.0" has no offer yet.
		((TextView) convertView.findViewById(R.id.proPrice)).setText(
				"0.0".equals(bean.getPrice2()) ? "暂无报价" : "￥" + bean.getPrice2());
		return convertView;
	}
}
