/*
 * Shows one item as a picture and a title: initView inflates the layout, onDataAttached fills it
 * from result.t and makes the whole view clickable, and onClick opens that item's content using
 * the item's own type.
 */
package tsou.lib.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

/**
 * One recommended item (result.t, whose type is its channel's type): picture and title, opening
 * the item's content.
 */
public class SingleRecommendView extends BaseView {
	private TsouBean mBean;

	public SingleRecommendView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		mContainer = inflate(R.layout.single_recommend_item, null);
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
		mBean = result.t;
		((XImageView) findViewById(R.id.item_image)).setImageURL(mBean.getLogo(), true);
		((TextView) findViewById(R.id.item_title)).setText(mBean.getTitle());
		// The click listener is set only here, once mBean holds the item that onClick reads.
		mContainer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		new Skip(mContext).skipToContentActivity(mBean.getType(), "", mBean);
	}
}
