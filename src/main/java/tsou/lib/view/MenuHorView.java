package tsou.lib.view;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

/**
 * Horizontal menu: one scrolling row of channel icons, HORIZONTAL_NUM of them on screen at once.
 * A cell opens the channel's list. The channels are given through setDataSource before getView.
 */
public class MenuHorView extends BaseView {
	private List<? extends TsouBean> mData;

	public MenuHorView(Context context) {
		super(context);
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
		mData = result.list;
	}

	@Override
	protected void initView() {
		HorizontalScrollView scroll = new HorizontalScrollView(mContext);
		scroll.setHorizontalScrollBarEnabled(false);
		LinearLayout row = new LinearLayout(mContext);
		scroll.addView(row);
		int width = StaticConstant.sWidth / TsouConfig.HORIZONTAL_NUM;
		for (TsouBean bean : mData) {
			View cell = inflate(R.layout.home_navigation_item, null);
			((XImageView) cell.findViewById(R.id.ItemImage)).setImageURL(bean.getLogo(), false);
			((TextView) cell.findViewById(R.id.ItemText)).setText(bean.getTitle());
			cell.setTag(bean);
			cell.setOnClickListener(this);
			row.addView(cell, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		mContainer = scroll;
	}

	@Override
	public void onClick(View v) {
		new Skip(mContext).skipToListActivity((ChannelBean) v.getTag());
	}
}
