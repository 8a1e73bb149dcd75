/*
 * Builds each picture row from the ImageListBean at that position: image_list_item_0 is inflated
 * only when no view is recycled, then its picture url and title are set every time.
 */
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
 * Picture list: one picture with its title per row.
 */
public class ImageAdapter extends TsouAdapter<ImageListBean> {

	public ImageAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled rather than inflated again.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.image_list_item_0, null);
		}
		ImageListBean bean = getItem(position);
		((XImageView) convertView.findViewById(R.id.item_image)).setImageURL(bean.getLogo(), true);
		((TextView) convertView.findViewById(R.id.item_title)).setText(bean.getTitle());
		return convertView;
	}
}
