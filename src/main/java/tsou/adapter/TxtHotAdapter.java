/*
 * Shows ImageListBean items two per row, each cell with an image, a title and a price. Cell sizes
 * are derived from the screen width when a row is first inflated. Row position p maps to items 2p
 * and 2p+1, and a missing second item is hidden through a caught exception. Tapping an image sets
 * that bean's type to PRODUCT and opens it through Skip with ID_0.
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
import tsou.lib.config.TypeConstant;
import tsou.lib.util.DimensionUtility;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

public class TxtHotAdapter extends TsouAdapter<ImageListBean>  implements View.OnClickListener{
private float scale = -1;
	public TxtHotAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Rows are pairs, rounded up: 5 items give 3 rows.
	 */
	@Override
	public int getCount() {
		return mData.size() % 2 == 0 ? mData.size() / 2
				: mData.size() / 2 + 1;
	}
	
	/**
	 * Clicks come from listeners on the image views, so item clicks are not requested.
	 */
	@Override
	public boolean isNeedOnItemClick() {
		return false;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.txt_hot_list_item, null);
			holder.llFather1 = (LinearLayout) convertView.findViewById(R.id.llFather1);
			holder.llFather2 = (LinearLayout) convertView.findViewById(R.id.llFather2);
			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)holder.llFather1.getLayoutParams();
			// Each cell is half the screen less its side margins, with a 271:289 aspect ratio.
			// With sWidth 720 and 10 px margins it is 340 wide and 340*289/271 = 362 high after
			// truncation. One params object serves both cells.
			lp.width= StaticConstant.sWidth/2-lp.leftMargin-lp.rightMargin;
			lp.height=(int)(lp.width*289.0f/271.0f);
			holder.llFather1.setLayoutParams(lp);
			holder.llFather2.setLayoutParams(lp);

			holder.imageViewList = (XImageView) convertView.findViewById(R.id.imageViewList);
			holder.imageViewList1 = (XImageView) convertView.findViewById(R.id.imageViewList1);
			LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holder.imageViewList.getLayoutParams();
			// The image is 10 dp narrower than its cell, with a 245:176 aspect ratio. At 2 px per
			// dp this gives 320 wide and 320*176/245 = 229 high.
			lp1.width=lp.width-DimensionUtility.dip2px(mContext,10.0f);
			lp1.height=(int)(lp1.width*176.0f/245.0f);
			holder.imageViewList.setLayoutParams(lp1);
			holder.imageViewList1.setLayoutParams(lp1);

			holder.textViewList = (TextView) convertView.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView.findViewById(R.id.textViewList1);
			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) holder.textViewList.getLayoutParams();
			lp2.width= lp.width;
			holder.textViewList.setLayoutParams(lp2);
			holder.textViewList1.setLayoutParams(lp2);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.price1 = (TextView) convertView.findViewById(R.id.price1);
			convertView.setTag(holder);
		} else{
			holder = (HolderView) convertView.getTag();
		}
		// each row shows two items
		int count = position*2;
		// A column hidden by a catch on an earlier bind is made visible again before the row is
		// reused.
		try {
			((View)holder.textViewList.getParent()).setVisibility(View.VISIBLE);
			((View)holder.textViewList1.getParent()).setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
 		// Any exception here, including a failed get, makes the first column INVISIBLE, which
 		// keeps its space.
 		try {
			holder.textViewList.setText(mData.get(count).getTitle());
			String image_url = mData.get(count).getLogo();
			String Price = mData.get(count).getPrice2();
			if (Price != null && !Price.equals(null)) {
				holder.price.setVisibility(View.VISIBLE);
				if ("0.0".equals(Price)) {
					holder.price.setText("暂无报价");
				} else {
					holder.price.setText("￥"+Price);
				}
			} else {
				holder.price.setVisibility(View.GONE);
			}
			holder.imageViewList.setBackgroundURL(image_url);
			holder.imageViewList.setTag(count);
			holder.imageViewList.setOnClickListener(this);

		} catch (Exception e) {
			try {
				((View)holder.textViewList.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e1) {
			}
		}
		// For 5 items, row 2 reads index 5, get throws, and the second column is hidden.
		try {
			holder.textViewList1.setText(mData.get(count +1).getTitle());
			String Price = mData.get(count +1).getPrice2();
			// A price of "0.0" shows the no-quote text. A null price hides the price view.
			if (Price != null && !Price.equals(null)) {
				holder.price1.setVisibility(View.VISIBLE);
				if ("0.0".equals(Price)) {
					holder.price1.setText("暂无报价");
				} else {
					holder.price1.setText("￥"+Price);
				}
			} else {
				holder.price1.setVisibility(View.GONE);
			}
			String image_url1 = mData.get(count+1).getLogo();
			holder.imageViewList1.setBackgroundURL(image_url1);
			holder.imageViewList1.setTag(count+1);
			holder.imageViewList1.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View)holder.textViewList1.getParent()).setVisibility(View.INVISIBLE);
			} catch (Exception e1) {
			}
		}
		// For the image type with ID_1 both titles are hidden, leaving only images and prices.
		if(TypeConstant.ID_1.equals(mTypeID)) {
			if (TypeConstant.IMAGE.equals(mType)) {
				holder.textViewList1.setVisibility(View.GONE);
				holder.textViewList.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View view) {
		// The bean in mData is itself changed to PRODUCT before opening, so it keeps that type
		// afterwards.
		int position = (Integer) view.getTag(); 
		ImageListBean bean = mData.get(position);
		bean.setType(TypeConstant.PRODUCT);
		new Skip(mContext).skipToContentActivity(bean.getType(), TypeConstant.ID_0, bean);
	}

	class HolderView {
		public XImageView imageViewList,imageViewList1;
		public LinearLayout llFather1,llFather2;
		public TextView textViewList,textViewList1;
		public TextView price,price1;
	}
 
}
