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
 * through setDataSource before getView.
 */
public class OtherView extends BaseView {
	private List<? extends TsouBean> mData;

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
			View row = inflate(R.layout.mainlist_style1, null);
			((TextView) row.findViewById(R.id.mainlist_tv)).setText(bean.getTitle());
			row.setTag(bean);
			row.setOnClickListener(this);
			layout.addView(row);
		}
		mContainer = layout;
	}

	@Override
	public void onClick(View v) {
		new Skip(mContext).skipToListActivity((ChannelBean) v.getTag());
	}
}
