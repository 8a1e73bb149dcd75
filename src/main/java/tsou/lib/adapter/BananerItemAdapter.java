package tsou.lib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;
import java.util.Map;

import tsou.lib.base.TsouAdapter;
import tsou.lib.config.StaticConstant;
import tsou.widget.XImageView;

/**
 * 横幅轮播图片的图片adapter.
 * 
 */
public class BananerItemAdapter extends TsouAdapter {

	private Map<String, Bitmap> data;

	public BananerItemAdapter(Context context, List bannerInfos) {
		super(context);
		refresh(bannerInfos);
	}
	
	public BananerItemAdapter(Context context, List bannerInfos, Map<String, Bitmap> data) {
		super(context);
		refresh(bannerInfos);
		this.data = data;
	}

	@Override
	public int getCount() {
		// Reports an effectively endless count so the Gallery keeps scrolling. getView wraps the
		// position back into the real data. Without data there is nothing to show.
		return mData.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XImageView imageView = null;
		if (convertView == null) {
			imageView = new XImageView(mContext);
			Gallery.LayoutParams params = new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT);
			// The width is set to StaticConstant.sWidth, replacing the FILL_PARENT width.
			params.width = StaticConstant.sWidth;
			imageView.setLayoutParams(params);
			convertView = imageView;
		} else {
			imageView = (XImageView) convertView;
		}
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// 无限循环显示，按实际数据个数取余
		position = position % mData.size();
		// The bitmap is looked up by the item's logo string. A missing key gives a null bitmap.
		// Without a bitmap map the logo is loaded from its URL.
		if (data == null)
			imageView.setImageURL(getItem(position).getLogo());
		else
			imageView.setImageBitmap(data.get(getItem(position).getLogo()));
		return convertView;
	}

}
