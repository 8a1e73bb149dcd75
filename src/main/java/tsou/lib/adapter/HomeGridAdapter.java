/*
 * Fills a grid of ChannelBean channel icons, by default from AppShareData.channelList. setPos
 * picks which grid this instance drives, setting the base index offset and whether titles show.
 * calc then sizes the cells from the screen width and sets the parent's height; it reads hasTitle,
 * so setPos must come first, and getView relies on the sizes calc stores. Clicking an icon opens
 * the list screen for base + position, while an extra cell at index mData.size() opens the
 * settings screen.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.activity.MainSettingActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

public class HomeGridAdapter extends TsouAdapter<ChannelBean> {
	private int base = 0;
	private boolean hasTitle = false;
	private int pos;
	private int columnHeight;
	private int gridItemW;
	private int gridItemH;
	private int columnWidth;

	public HomeGridAdapter(Context context) {
		super(context);
		mData = AppShareData.channelList;
	}

	public HomeGridAdapter(Context context, List<ChannelBean> list) {
		super(context, list);
	}

	public void setPos(int pos) {
		this.pos = pos;
		if(TsouConfig.MULTI_GRID){
			// Later grids start further into the shared channel list, so base is added to the
			// position on click.
			base = TsouConfig.MULTI_GRID_START[pos];
			if (TsouConfig.MULTI_GRID_HAS_TITLE_ARRAY != null
					&& TsouConfig.MULTI_GRID_HAS_TITLE_ARRAY.length > pos) {
				hasTitle = TsouConfig.MULTI_GRID_HAS_TITLE_ARRAY[pos];
			}
		}else{
			hasTitle = TsouConfig.HAS_GRID_TITLE;
		}
	}

	/**
	 * Cell width is screen width minus padding and gaps, split by column count: 720 wide, padding
	 * 10 + 10, 4 columns and spacing 10 give (720 - 20 - 30) / 4 = 167. The height follows
	 * GRID_HEIGHT / GRID_WIDTH plus vertical spacing, and titles add a fixed amount. Rows round
	 * up, so 9 items in 4 columns give 3 rows.
	 */
	public void calc(MyGridView father, int size) {
		// 有可能父组件显示多个，分别由adapter特殊对象控制
		columnWidth = gridItemW = (StaticConstant.sWidth
				- father.getPaddingLeft() - father.getPaddingRight() - (TsouConfig.GRID_COLUMN - 1)
				* father.getMyHorizontalSpacing())
				/ TsouConfig.GRID_COLUMN;
		columnHeight = gridItemH = gridItemW * TsouConfig.GRID_HEIGHT / TsouConfig.GRID_WIDTH + father.getMyVerticalSpacing();
		
		if (hasTitle) {
			// 添加title
			columnHeight = (int) (columnHeight + mContext.getResources()
					.getDimension(R.dimen.grid_title_height));
		}

		int i = size%TsouConfig.GRID_COLUMN==0 ? size/TsouConfig.GRID_COLUMN : size/TsouConfig.GRID_COLUMN + 1;
		father.getLayoutParams().height = columnHeight * i;
	}

	class Holder {
		XImageView image;
		TextView title;
	}

	@Override
	public int getCount() {
		// Only for this CID and the second grid, one extra cell is added at index mData.size() to
		// act as the "more" entry.
		if (TsouConfig.CID.equals("812") && pos == 1) {
			// 812的显示扩张
			return super.getCount() + 1;
		}
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.grid_item, null);
			// A fixed height of columnHeight keeps each row matching the height calc gave the
			// parent.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, columnHeight));
			holder = new Holder();
			holder.image = (XImageView) convertView
					.findViewById(R.id.item_image);
			// In that same grid, when it starts at index 9, icons are shrunk to 1 / 1.4 of the
			// cell.
			if (TsouConfig.CID.equals("812") && pos == 1
					&& base == 9) {
				// 812的显示扩张
				holder.image.getLayoutParams().width = (int) (gridItemW / 1.4f);
				holder.image.getLayoutParams().height = (int) (gridItemH / 1.4f);
			} else {
				holder.image.getLayoutParams().width = gridItemW;
				holder.image.getLayoutParams().height = gridItemH;
			}
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// onClick reads this position back to choose the target.
		holder.image.setTag(position);
		// 判断是否是最后一个， 最后一个即是显示更多
		if (mData.size() == position) {
			// The position one past the data is the extra "more" cell, drawn smaller at 1 / 1.3 of
			// the cell.
			holder.image.setImageResource(R.drawable.extra);
			holder.image.getLayoutParams().width = (int) (gridItemW / 1.3f);
			holder.image.getLayoutParams().height = (int) (gridItemH / 1.3f);
		} else {
			// A logo of "0.gif" is not loaded, leaving whatever image the view already shows.
			if (!HelpClass.isEqual("0.gif", getItem(position).getLogo())) {
				holder.image.setImageURL(getItem(position).getLogo(), true);
			}
			if (hasTitle) {
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(getItem(position).getTitle());
			} else {
				holder.title.setVisibility(View.GONE);
			}
		}
		holder.image.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// The extra cell leads to settings with a back option; every other cell opens its channel
		// list.
		if (mData.size() == position) {
			// 添加更多功能
			Intent intent = new Intent(mContext, MainSettingActivity.class);
			intent.putExtra("ExtraHasBack", true);
			mContext.startActivity(intent);
		} else {
			new Skip(mContext).skipToListActivity(base + position);
		}
	}

	public int getColumnHeight() {
		return columnHeight;
	}
}
