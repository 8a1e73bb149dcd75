package tsou.lib.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.util.Skip;

/**
 * The channels as plain text rows, each opening the channel's list. The channels are given
 * through setDataSource before getView. LineView and MenuHorView change the cell and the layout.
 */
public class OtherView extends BaseView {
	protected List<? extends TsouBean> mData;

	public OtherView(Context context) {
		super(context);
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
		mData = result.list;
	}

	@Override
	protected void initView() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (TsouBean bean : mData) {
			layout.addView(cell(bean));
		}
		mContainer = layout;
	}

	/** The view of one channel, tagged with it (see tag). */
	protected View cell(TsouBean bean) {
		View row = inflate(R.layout.mainlist_style1, null);
		((TextView) row.findViewById(R.id.mainlist_tv)).setText(bean.getTitle());
		return tag(row, bean);
	}

	/** Tags v with its channel; a click on it opens the channel's list. */
	protected View tag(View v, TsouBean bean) {
		v.setTag(bean);
		v.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		new Skip(mContext).skipToListActivity((ChannelBean) v.getTag());
	}
}
