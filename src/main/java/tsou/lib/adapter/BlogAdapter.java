/*
 * Binds BlogBean rows in one of two layouts, chosen on each call by the adapter's type id. Type
 * 1000 gets an image card with a logo, a title and a detail button. That button carries its bean
 * as its tag and sends clicks to the adapter itself. Any other type gets a text row with title,
 * time, an optional type icon and optional alternating backgrounds. Each layout keeps its child
 * views in its own holder, stored as the row's tag.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.BlogBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.widget.TimeView;
import tsou.widget.XImageView;

public class BlogAdapter extends TsouAdapter<BlogBean> {

	public BlogAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 判断类型是否是1000
		if (TypeConstant.ID_1000.equals(mTypeID)) {
			return getView1000(position, convertView, parent);
		}
		return getViewOther(position, convertView, parent);
	}

	private View getView1000(int position, View convertView, ViewGroup parent) {
		HolderView1000 holder = null;
		if (convertView == null) {
			holder = new HolderView1000();
			convertView = View.inflate(mContext, R.layout.blog_1000_item, null);
			holder.logo = (XImageView) convertView.findViewById(R.id.logo);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			// Logo height is half of five sevenths of the screen width, truncated; a width of 1080
			// gives 1080 * 5 / 7 / 2 = 385.7, so 385 pixels.
			holder.logo.getLayoutParams().height =(int)( StaticConstant.sWidth * 5F / 7F / 2F );
			holder.tvDes = (TimeView) convertView.findViewById(R.id.tvDes);
			holder.btnDetail = (Button) convertView.findViewById(R.id.btnDetail);
			convertView.setTag(holder);
		} else {
			holder = (HolderView1000) convertView.getTag();
		}
		// Keyed by R.id.logo so the position sits beside the holder in the plain tag; it is
		// rewritten on every bind because rows are recycled.
		convertView.setTag(R.id.logo, position);
		holder.btnDetail.setTag(getItem(position));
		holder.btnDetail.setOnClickListener(this);
		BlogBean bean = mData.get(position);
		holder.logo.setImageURL(bean.getLogo());
		holder.title.setText(bean.getTitle());
		return convertView;
	}
	
	public View getViewOther(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.blog_list_item, null);
			holder.llContent = (LinearLayout) convertView
					.findViewById(R.id.llContent);
			holder.img = (ImageView) convertView
					.findViewById(R.id.news_item_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.news_item_title);
			holder.time = (TextView) convertView
					.findViewById(R.id.news_item_time);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		// Visibility is set on every path because a recycled row may still show its previous
		// item's icon state. The icon is only considered when HelpClass.isEqual matches mType
		// against TsouConfig.HAS_ICON_TYPE_ARRAY.
		if (HelpClass.isEqual(mType, TsouConfig.HAS_ICON_TYPE_ARRAY)) {
			// mTypeID must parse as an integer within ICON_ARRAY's range; an entry of -1 means the
			// type has no icon.
			int resId = TsouRescourse.drawable.ICON_ARRAY[Integer.parseInt(mTypeID)];
			if (resId != -1) {
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setImageResource(resId);
			} else {
				holder.img.setVisibility(View.GONE);
			}
		} else {
			holder.img.setVisibility(View.GONE);
		}
		// 奇偶行使用不同的背景，背景可包含图标所在的整行
		if (TsouConfig.HAS_DIFFERENT_BG) {
			// Even positions take the even background and odd ones the odd background, so position
			// 3 gives 3 % 2 = 1 and the odd one; it goes on the whole row or only on llContent.
			View myView = TsouConfig.HAS_BG_INCLUDE_ICON ? convertView : holder.llContent;
			myView.setBackgroundResource(position % 2 == 0 ? TsouRescourse.drawable.LIST_VIEW_EVEN_BG
					: TsouRescourse.drawable.LIST_VIEW_ODD_BG);
		}
		holder.title.setText(getItem(position).getTitle());
		holder.time.setText(getItem(position).getRegtime());
		
		holder.time.setSingleLine();
		holder.time.setEllipsize(TextUtils.TruncateAt.END);
		
		return convertView;
	}
	class HolderView {
		LinearLayout llContent;
		ImageView img;
		TextView title;
		TextView time;
	}
	class HolderView1000 {
		public XImageView logo;
		public TextView title;
		public TimeView tvDes;
		public Button btnDetail;
	}
}
