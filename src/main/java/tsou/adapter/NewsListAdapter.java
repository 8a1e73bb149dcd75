/*
 * Binds NewsListBean items one per row, putting the title in one text view and the description in
 * the time view. An icon is shown when the HAS_ICON_TYPE_ARRAY check on mType passes. Rows
 * alternate background drawables when TsouConfig.HAS_DIFFERENT_BG is set.
 */
package tsou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.activity.zhihuiqinhuangdao.ui.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;

public class NewsListAdapter extends TsouAdapter<NewsListBean> {
	public NewsListAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView==null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.news_list_item, null);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.llContent );
			holder.title = (TextView) convertView
					.findViewById(R.id.news_item_title);
			holder.imageView = (XImageView) convertView
					.findViewById(R.id.news_item_image);
			holder.date = (TextView) convertView
					.findViewById(R.id.news_item_time);
			convertView.setTag(holder);
		} else{
			holder = (HolderView) convertView.getTag();
		}

		int size = mData.size();
		if (HelpClass.isEqual(mType, TsouConfig.HAS_ICON_TYPE_ARRAY)) {
			// mTypeID must parse as an int inside ICON_ARRAY's bounds, or parseInt throws
			// NumberFormatException or the lookup throws ArrayIndexOutOfBoundsException; "2" picks
			// ICON_ARRAY[2].
			holder.imageView.setVisibility(View.VISIBLE);
			// the type id indexes the icon array
			holder.imageView.setImageResource(TsouRescourse.drawable.ICON_ARRAY[Integer.parseInt(mTypeID)]);
		} else {
			holder.imageView.setVisibility(View.GONE);
		}
		// Even rows get LIST_VIEW_EVEN_BG and odd rows LIST_VIEW_ODD_BG; HAS_BG_INCLUDE_ICON picks
		// the whole row or only llContent.
		if (TsouConfig.HAS_DIFFERENT_BG) {
			View myView = TsouConfig.HAS_BG_INCLUDE_ICON ? convertView : holder.llContent  ;
			int drawableId = (position % 2 == 0) ? TsouRescourse.drawable.LIST_VIEW_EVEN_BG	: TsouRescourse.drawable.LIST_VIEW_ODD_BG;
			myView.setBackgroundResource(drawableId);
		}
		holder.title.setText(mData.get(position).getTitle());
		holder.date.setText(mData.get(position).getDes());
		return convertView;
	}

	class HolderView {
		TextView title, date;
		XImageView imageView;
		LinearLayout llContent;
	}
}
