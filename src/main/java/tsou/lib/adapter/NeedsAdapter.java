/*
 * Fills supply/demand list rows from the NeedsBean items held by TsouAdapter. The owning screen
 * passes the tab's needs type through setNeedsType, and getView falls back to it for any item
 * whose own type is empty. That type picks the row's label, shown next to the title, description
 * and regtime.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NeedsBean;
import tsou.lib.util.HelpClass;

/**
 * Supply/demand list. Each row is labelled by its needs type ("1" supply, "2" demand); an item
 * without one takes the type of the list's tab.
 */
public class NeedsAdapter extends TsouAdapter<NeedsBean> {
	/**
	 * The tab's type, used only when an item's own type is empty. It is null until setNeedsType is
	 * called.
	 */
	private String mNeedsType;

	public NeedsAdapter(Context context) {
		super(context);
	}

	public void setNeedsType(String needsType) {
		mNeedsType = needsType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.needs_list_item, null);
		}
		NeedsBean bean = getItem(position);
		// Example: an item with type "" on a tab set to "2" is labelled as demand. Any kind other
		// than "2", null included, shows the supply label.
		String kind = HelpClass.isEmpty(bean.getType()) ? mNeedsType : bean.getType();
		((TextView) convertView.findViewById(R.id.item_status)).setText("2".equals(kind) ? "求购" : "供应");
		((TextView) convertView.findViewById(R.id.item_title)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.item_des)).setText(bean.getDes());
		((TextView) convertView.findViewById(R.id.item_time)).setText(bean.getRegtime());
		return convertView;
	}
}
