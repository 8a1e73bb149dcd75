/*
 * Builds channel rows with square icons: calc2 sets one icon size from the screen width and the
 * list's padding, and each newly inflated row takes that size before its logo and title are
 * filled.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.widget.XImageView;

/**
 * Channel rows of ListColumnClassification; the activity handles the clicks.
 */
public class ListColumnAdapter extends TsouAdapter<ChannelBean> {
	/**
	 * Width and height in pixels of every row's icon, shared by all rows.
	 */
	private int mIconSize;

	public ListColumnAdapter(Context context) {
		super(context);
	}

	/** Called by ListColumnClassification through reflection: icons are a fifth of the list's width. */
	private void calc2(ListView listView) {
		// A 720-wide screen with 20 padding on each side gives (720 - 40) / 5 = 136.
		mIconSize = (StaticConstant.sWidth
				- listView.getPaddingLeft() - listView.getPaddingRight()) / 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.column_classification_item, null);
			View icon = convertView.findViewById(R.id.item_image);
			// The size is applied only when a row is first inflated and recycled rows keep it, so
			// calc2 must run before the list first draws rows.
			icon.getLayoutParams().width = icon.getLayoutParams().height = mIconSize;
		}
		ChannelBean bean = getItem(position);
		((XImageView) convertView.findViewById(R.id.item_image)).setImageURL(bean.getLogo(), false);
		((TextView) convertView.findViewById(R.id.item_title)).setText(bean.getTitle());
		return convertView;
	}
}
