/*
 * Binds ImageListBean items into one of four row layouts chosen from the inherited mType and
 * mTypeID: a single-item list row, an ID_2 card, or a grid of three or two images per row.
 * getCount turns the item count into a row count for that layout. Each getView variant maps a row
 * position back to item indices by multiplying by the items per row. Every clickable view carries
 * its item index in its plain tag, and onClick reads that index to open the item through Skip.
 */
package tsou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.activity.zhihuiqinhuangdao.ui.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

public class CompanyAdapter extends TsouAdapter<ImageListBean> implements
		View.OnClickListener {

	public CompanyAdapter(Context context) {
		super(context);
	}	
	/**
	 * Types 1000, 1, 10, ID_2 and ID_400, and image type with id 0, count one row per item. ID_3 packs three items per row
	 * and every other type packs two, both rounded up: 7 items give 3 rows of three or 4 rows of
	 * two.
	 */
	@Override
	public int getCount() {
		// list layouts show one item per row, grid layouts three or two per row
		return HelpClass.isEqual(
				mTypeID,
				TypeConstant.ID_1000,
				TypeConstant.ID_1,
				TypeConstant.ID_10) || TypeConstant.IMAGE.equals(mType) && TypeConstant.ID_0.equals(mTypeID) ? mData.size()
				: HelpClass.isEqual(mTypeID, TypeConstant.ID_2) ? mData.size()
						: TypeConstant.ID_400.equals(mTypeID) ? mData.size()
								: TypeConstant.ID_3.equals(mTypeID) ? (mData
										.size() % 3 == 0 ? mData.size() / 3
										: mData.size() / 3 + 1)
										: (mData.size() % 2 == 0 ? mData.size() / 2
												: mData.size() / 2 + 1);
	}
	
	/**
	 * Only the ID_1000, ID_1, ID_10, ID_2 and ID_400 checks give true; ID_3 and every other id
	 * give false, including the image type with ID_0, whose list rows register their own click
	 * listener.
	 */
	@Override
	public boolean isNeedOnItemClick() {
		return HelpClass.isEqual(mTypeID, TypeConstant.ID_1000,
				TypeConstant.ID_1, TypeConstant.ID_10) ? true : HelpClass
				.isEqual(mTypeID, TypeConstant.ID_2) ? true
				: TypeConstant.ID_400.equals(mTypeID) ? true
						: TypeConstant.ID_3.equals(mTypeID) ? false : false;
	}


	/**
	 * Types 1000, 1 and 10, and image type with id 0, use the single-item list row. ID_2 uses the card
	 * layout, ID_3 the three-across grid, and anything else the two-across grid.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return (!HelpClass.isEqual(mTypeID, TypeConstant.ID_1000,
				TypeConstant.ID_1, TypeConstant.ID_10) && (!TypeConstant.IMAGE.equals(mType) || !TypeConstant.ID_0
				.equals(mTypeID))) ? TypeConstant.ID_2.equals(mTypeID) ? getView2(
				position, convertView, parent) : TypeConstant.ID_3
				.equals(mTypeID) ? getView3(position, convertView, parent)
				: getViewOther(position, convertView, parent)
				: getView1000(position, convertView, parent);
	}

	/**
	 * Card row for ID_2, one item per row, so position is the item index. The holder sits under
	 * the R.id.ivLogo key because the plain tag is overwritten with the position that onClick
	 * casts to Integer.
	 */
	private View getView2(int position, View convertView, ViewGroup parent) {
		HolderView2 holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.company_2_layout,
					null);
			holder = new HolderView2();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.ivLogo = (XImageView) convertView.findViewById(R.id.ivLogo);
			holder.tvDes = (TextView) convertView.findViewById(R.id.tvDes);
			convertView.setTag(R.id.ivLogo, holder);
		} else {
			holder = (HolderView2) convertView.getTag(R.id.ivLogo);
		}
		ImageListBean bean = getItem(position);
		holder.tvTitle.setText(bean.getTitle());
		holder.ivLogo.setImageURL(bean.getLogo());
		holder.tvDes.setText(bean.getDes());
		// This is set on every bind, not only on inflate, so a recycled row clicks through to its
		// new item.
		convertView.setTag(position);
		convertView.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Two-across grid for every id not routed elsewhere: row p shows items 2p and 2p+1, so row 3
	 * shows items 6 and 7.
	 */
	private View getViewOther(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.image_list_item, null);
			holder.imageViewList = (XImageView) convertView
					.findViewById(R.id.imageViewList);
			holder.imageViewList1 = (XImageView) convertView
					.findViewById(R.id.imageViewList1);
			LinearLayout.LayoutParams lp1;
			lp1 = (LinearLayout.LayoutParams) holder.imageViewList
					.getLayoutParams();
			// Integer division applies at each step: with sWidth 720 the width is 680/2-10 = 330
			// and the height is 680/8*3 = 85*3 = 255.
			lp1.width = (StaticConstant.sWidth -40)/2-10;
			lp1.height = (StaticConstant.sWidth-40)/8*3;
			// One LayoutParams object is shared by both image views, so both cells always get the
			// same size; lp2 below is shared by both titles in the same way.
			holder.imageViewList.setLayoutParams(lp1);
			holder.imageViewList1.setLayoutParams(lp1);
			holder.textViewList = (TextView) convertView
					.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView
					.findViewById(R.id.textViewList1);
			LinearLayout.LayoutParams lp2;
			lp2 = (LinearLayout.LayoutParams) holder.textViewList
					.getLayoutParams();
			lp2.width = (StaticConstant.sWidth -40)/2-10;
			holder.textViewList.setLayoutParams(lp2);
			holder.textViewList1.setLayoutParams(lp2);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.price1 = (TextView) convertView.findViewById(R.id.price1);
			// The row itself gets no click listener here, so the holder can take the plain tag;
			// the item index goes on each image view instead.
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// each row shows two items
		int count = position * 2;
		// The catches below may have hidden a column of a recycled row, so both columns are made
		// visible again before binding.
		try {
			((View) holder.textViewList.getParent()).setVisibility(View.VISIBLE);
			((View) holder.textViewList1.getParent())
					.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}

		// Any exception in this block hides the first column as INVISIBLE, which keeps its space
		// in the row.
		try {
			holder.textViewList.setText(mData.get(count).getTitle());
			String image_url = mData.get(count).getLogo();
			String Price = mData.get(count).getPrice2();
			// A price of "0.0" shows the no-quote text. A null price hides the price view.
			if (Price != null && !Price.equals(null)) {
				holder.price.setVisibility(View.VISIBLE);
				if ("0.0".equals(Price)) {
					holder.price.setText("暂无报价");
				} else {
					holder.price.setText("￥" + Price);
				}
			} else {
				holder.price.setVisibility(View.GONE);
			}
			holder.imageViewList.setImageURL(image_url);
			holder.imageViewList.setTag(count);
			holder.imageViewList.setOnClickListener(this);

		} catch (Exception e) {
			try {
				((View) holder.textViewList.getParent())
						.setVisibility(View.INVISIBLE);
			} catch (Exception e1) {
			}
		}
		// With an odd item count the last row has no second item: for 7 items row 3 reads index 7,
		// get throws, and the catch hides the second column.
		try {
			holder.textViewList1.setText(mData.get(count + 1).getTitle());
			String Price = mData.get(count + 1).getPrice2();
			if (Price != null && !Price.equals(null)) {
				holder.price1.setVisibility(View.VISIBLE);
				if ("0.0".equals(Price)) {
					holder.price1.setText("暂无报价");
				} else {
					holder.price1.setText("￥" + Price);
				}
			} else {
				holder.price1.setVisibility(View.GONE);
			}
			String image_url1 = mData.get(count + 1).getLogo();
			holder.imageViewList1.setImageURL(image_url1);
			holder.imageViewList1.setTag(count + 1);
			holder.imageViewList1.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View) holder.textViewList1.getParent())
						.setVisibility(View.INVISIBLE);
			} catch (Exception e1) {
			}
		}
		if (TypeConstant.ID_1.equals(mTypeID)) {
			if (TypeConstant.IMAGE.equals(mType)) {
				holder.textViewList1.setVisibility(View.GONE);
				holder.textViewList.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Three-across grid for ID_3: row p shows items 3p, 3p+1 and 3p+2.
	 */
	private View getView3(int position, View convertView, ViewGroup parent) {
		HolderView3 holder;
		if (convertView == null) {
			holder = new HolderView3();
			convertView = View.inflate(mContext,
					R.layout.image_company_list_item, null);
			holder.imageViewList = (XImageView) convertView
					.findViewById(R.id.imageViewList);
			holder.imageViewList1 = (XImageView) convertView
					.findViewById(R.id.imageViewList1);
			holder.imageViewList2 = (XImageView) convertView
					.findViewById(R.id.imageViewList2);
			LinearLayout.LayoutParams lp;
			lp = (LinearLayout.LayoutParams) holder.imageViewList
					.getLayoutParams();
			// Square cells a third of the screen wide, 240 by 240 px when sWidth is 720, with one
			// params object shared by all three.
			lp.width = StaticConstant.sWidth/3;
			lp.height = StaticConstant.sWidth/3;
			holder.imageViewList.setLayoutParams(lp);
			holder.imageViewList1.setLayoutParams(lp);
			holder.imageViewList2.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (HolderView3) convertView.getTag();
		}
		// each row shows three items
		int count = position * 3;
		// The first cell needs no try because getCount rounds up, so each row's first index is
		// below the size counted there.
		String image_url = mData.get(count).getLogo();
		holder.imageViewList.setVisibility(View.VISIBLE);
		holder.imageViewList.setImageURL(image_url);
		holder.imageViewList.setTag(count);
		holder.imageViewList.setOnClickListener(this);
		// For 7 items, row 2 reads indices 7 and 8, which throw, and these catches make cells two
		// and three INVISIBLE; the VISIBLE calls restore them when the view is recycled for a full
		// row.
		try {
			String image_url1 = mData.get(count + 1).getLogo();
			holder.imageViewList1.setVisibility(View.VISIBLE);
			holder.imageViewList1.setImageURL(image_url1);
			holder.imageViewList1.setTag(count + 1);
			holder.imageViewList1.setOnClickListener(this);
		} catch (Exception e) {
			holder.imageViewList1.setVisibility(View.INVISIBLE);
		}
		try {
			String image_url2 = mData.get(count + 2).getLogo();
			holder.imageViewList2.setVisibility(View.VISIBLE);
			holder.imageViewList2.setImageURL(image_url2);
			holder.imageViewList2.setTag(count + 2);
			holder.imageViewList2.setOnClickListener(this);
		} catch (Exception e) {
			holder.imageViewList2.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * List row for ID_1000, ID_1, ID_10 and the image type with ID_0. The holder sits under the
	 * R.id.item_image key because the plain tag carries the position for onClick.
	 */
	private View getView1000(int position, View convertView, ViewGroup parent) {
		HolderView1 holder = null;
		if (convertView == null) {
			holder = new HolderView1();
			convertView = View
					.inflate(mContext, R.layout.company_list_item_1, null);
			holder.llContent = (LinearLayout) convertView
					.findViewById(R.id.llContent);
			holder.image = (XImageView) convertView
					.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.address = (TextView) convertView
					.findViewById(R.id.item_address);
			holder.tel = (TextView) convertView.findViewById(R.id.item_tel);

			// The sizes are written into the params objects the views already hold. With sWidth
			// 720 the image is 144 by 150 px, and its parent and llContent are each 180 px tall.
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			params.width = (int) (StaticConstant.sWidth / 5f);
			params.height = (int) (StaticConstant.sWidth / 4.8f);
			params = ((ViewGroup) holder.image.getParent()).getLayoutParams();
			params.height = (int) (StaticConstant.sWidth / 4f);
			params = holder.llContent.getLayoutParams();
			params.height = (int) (StaticConstant.sWidth / 4f);
			convertView.setTag(R.id.item_image, holder);
		} else {
			holder = (HolderView1) convertView.getTag(R.id.item_image);
		}
		convertView.setTag(position);
		convertView.setOnClickListener(this);
		// Even positions get the even drawable and odd positions the odd one; HAS_BG_INCLUDE_ICON
		// decides whether the whole row or only llContent is painted.
		if (TsouConfig.HAS_DIFFERENT_BG) {
			View myView = TsouConfig.HAS_BG_INCLUDE_ICON ? convertView
					: holder.llContent;
			int drawableId = (position % 2 == 0) ? TsouRescourse.drawable.LIST_VIEW_EVEN_BG
					: TsouRescourse.drawable.LIST_VIEW_ODD_BG;
			myView.setBackgroundResource(drawableId);
		}
		ImageListBean bean = mData.get(position);
		holder.image.setImageURL(bean.getLogo());
		holder.title.setText(bean.getTitle());
		// An empty address or phone shows a single full-width space instead of a labelled line.
		holder.address
				.setText(HelpClass.isEmpty(bean.getAddress()) ? "　"
						: "地址：" + bean.getAddress());
		holder.tel.setText(HelpClass.isEmpty(bean.getTel()) ? "　" : "电话："
				+ bean.getTel());
		// For the image type the address line shows the description and the phone line is hidden.
		if (TypeConstant.IMAGE.equals(mType)) {
			holder.address.setText(bean.getDes());
			holder.tel.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * The Integer tag is an index into mData, and the bean is opened with this adapter's own mType
	 * and mTypeID.
	 */
	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		ImageListBean bean = mData.get(position);
		new Skip(mContext).skipToContentActivity(mType, mTypeID, bean);
	}

	class HolderView {
		public XImageView imageViewList;
		public XImageView imageViewList1;
		public TextView textViewList;
		public TextView textViewList1;
		public TextView price;
		public TextView price1;
	}

	class HolderView3 {
		public XImageView imageViewList;
		public XImageView imageViewList1;
		public XImageView imageViewList2;
	}

	class HolderView1 {
		TextView title, address, tel;
		LinearLayout llContent;
		XImageView image;
	}

	class HolderView2 {
		TextView tvTitle, tvDes;
		XImageView ivLogo;
	}
}
