/*
 * Lays out a channel's recommended items as a grid of nested LinearLayouts: initView makes the
 * vertical container, onDataAttached fills it with rows of cells, and a click on a cell opens that
 * item's content with the type kept from the last result.
 */
package tsou.lib.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

/**
 * Recommended items of a channel: the first "num" items in rows of "grid_num" cells (intent
 * extras), each opening its content. result.msg carries the items' type.
 */
public class MultiRecommendView extends BaseView {
	// No initializers: the super constructor's setIntent call sets them.
	private int mGridNum;
	private int mNum;
	private String mItemType;

	public MultiRecommendView(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void setIntent(Intent intent) {
		// Without the extras a row has 4 cells and at most 3 items are shown.
		mGridNum = intent.getIntExtra("grid_num", 4);
		mNum = intent.getIntExtra("num", 3);
	}

	@Override
	protected void initView() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		mContainer = layout;
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
		mItemType = result.msg;
		LinearLayout layout = (LinearLayout) mContainer;
		// A new result replaces every row, so attaching twice does not stack two grids.
		layout.removeAllViews();
		LinearLayout row = null;
		// Never more items than the result holds; an empty list leaves the container empty.
		int count = Math.min(mNum, result.list.size());
		for (int i = 0; i < count; i++) {
			// A row starts at every multiple of mGridNum, and its weight sum is mGridNum while
			// each cell weighs 1, so cells keep a fixed share: with mNum 6 and mGridNum 4 the rows
			// hold 4 and 2 cells, and the second row leaves half its width empty.
			if (i % mGridNum == 0) {
				row = new LinearLayout(mContext);
				row.setWeightSum(mGridNum);
				layout.addView(row);
			}
			TsouBean bean = result.list.get(i);
			View cell = inflate(R.layout.mygridview_item, null);
			((XImageView) cell.findViewById(R.id.item_image)).setImageURL(bean.getLogo(), false);
			((TextView) cell.findViewById(R.id.item_title)).setText(bean.getTitle());
			cell.setTag(bean);
			cell.setOnClickListener(this);
			row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	@Override
	public void onClick(View v) {
		// mItemType is the msg of the last attached result; the cell's tag is its item.
		new Skip(mContext).skipToContentActivity(mItemType, "", (TsouBean) v.getTag());
	}
}
