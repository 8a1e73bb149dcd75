package tsou.lib.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.widget.XImageView;

/**
 * Channels one below the other, each row an icon and a title that opens the channel's list.
 * The channels are given through setDataSource before getView.
 */
public class LineView extends OtherView {

	public LineView(Context context) {
		super(context);
	}

	@Override
	protected View cell(TsouBean bean) {
		View row = inflate(R.layout.line_item, null);
		((XImageView) row.findViewById(R.id.item_image)).setImageURL(bean.getLogo(), false);
		((TextView) row.findViewById(R.id.item_title)).setText(bean.getTitle());
		return tag(row, bean);
	}
}
