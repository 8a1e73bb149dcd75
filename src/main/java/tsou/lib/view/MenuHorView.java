package tsou.lib.view;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.widget.XImageView;

/**
 * Horizontal menu: one scrolling row of channel icons, HORIZONTAL_NUM of them on screen at once.
 * A cell opens the channel's list. The channels are given through setDataSource before getView.
 */
public class MenuHorView extends OtherView {

	public MenuHorView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		HorizontalScrollView scroll = new HorizontalScrollView(mContext);
		scroll.setHorizontalScrollBarEnabled(false);
		LinearLayout row = new LinearLayout(mContext);
		scroll.addView(row);
		int width = StaticConstant.sWidth / TsouConfig.HORIZONTAL_NUM;
		for (TsouBean bean : mData) {
			row.addView(cell(bean), new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		mContainer = scroll;
	}

	@Override
	protected View cell(TsouBean bean) {
		View cell = inflate(R.layout.home_navigation_item, null);
		((XImageView) cell.findViewById(R.id.ItemImage)).setImageURL(bean.getLogo(), false);
		((TextView) cell.findViewById(R.id.ItemText)).setText(bean.getTitle());
		return tag(cell, bean);
	}
}
