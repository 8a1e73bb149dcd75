/*
 * Feeds a gallery an endless run of channel cards: positions map onto the list by remainder, each
 * card is sized from the screen width once when inflated, and its image, title and tag are
 * refreshed on every call.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.widget.XImageView;

/**
 * Channel pictures for GalleryFlow. The count has no end so the gallery loops; each item view is
 * tagged with its ChannelBean.
 */
@SuppressWarnings("deprecation")
public class Gallery3DAdapter extends BaseAdapter {
	private Context mContext;
	private List<ChannelBean> mData;

	public Gallery3DAdapter(Context context, List<ChannelBean> list) {
		mContext = context;
		mData = list;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public ChannelBean getItem(int position) {
		// With 3 channels, position 7 gives 7 % 3 = 1, the second channel.
		return mData.get(position % mData.size());
	}

	@Override
	public long getItemId(int position) {
		// The raw position, not the channel index, so repeats of one channel get different ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.main_gallery, null);
			// Items are half the screen wide, GALLERY_3D_HEIGHT:GALLERY_3D_WIDTH high.
			int width = StaticConstant.sWidth / 2;
			convertView.setLayoutParams(new Gallery.LayoutParams(width,
					width * TsouConfig.GALLERY_3D_HEIGHT / TsouConfig.GALLERY_3D_WIDTH));
		}
		ChannelBean bean = getItem(position);
		convertView.setTag(bean);
		((XImageView) convertView.findViewById(R.id.gallery_image)).setImageURL(bean.getLogo(), false);
		((TextView) convertView.findViewById(R.id.gallery_text)).setText(bean.getTitle());
		return convertView;
	}
}
