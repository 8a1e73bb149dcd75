/*
 * Shows the shared channel list as an expandable tree: groups are the root channels of
 * AppShareData.channelList and children are each channel's getSon list, read live on every call.
 * One bind method fills both kinds of row and tags them with their channel, and the adapter is
 * itself the click listener that opens the tagged channel's list through Skip.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.bean.ChannelBean;
import tsou.lib.util.Skip;
import tsou.widget.XImageView;

/**
 * Home channels as groups with their sub-channels as children; a child, or a group without
 * children, opens its list.
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
	private Context mContext;

	public MyExpandableListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getGroupCount() {
		// Read from the shared list each time, so the tree shows whatever channelList holds when
		// the view asks.
		return AppShareData.channelList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null son list counts as no children: such a group gets 0 and its row becomes
		// clickable.
		return getGroup(groupPosition).getSon() == null ? 0 : getGroup(groupPosition).getSon().size();
	}

	@Override
	public ChannelBean getGroup(int groupPosition) {
		return AppShareData.channelList.get(groupPosition);
	}

	@Override
	public ChannelBean getChild(int groupPosition, int childPosition) {
		// The list asks only for children below getChildrenCount, so son is not null when this is
		// called.
		return getGroup(groupPosition).getSon().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Unique only within its group; hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = bind(getGroup(groupPosition), convertView);
		// A root channel without sub-channels opens as a child row does; the others stay open.
		v.setOnClickListener(getChildrenCount(groupPosition) == 0 ? this : null);
		// Groups with children get no listener and stay unclickable so the list's own group click
		// can expand them; setting null clears a listener left on a recycled view.
		v.setClickable(getChildrenCount(groupPosition) == 0);
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View v = bind(getChild(groupPosition, childPosition), convertView);
		v.setOnClickListener(this);
		return v;
	}

	/** Group and child rows share one layout: icon and title, tagged with their channel. */
	private View bind(ChannelBean bean, View convertView) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.expandablelist_item, null);
		}
		// onClick reads this tag, so it is set on every bind, recycled views included.
		convertView.setTag(bean);
		((XImageView) convertView.findViewById(R.id.exlist_bg_iamge)).setImageURL(bean.getLogo(), false);
		((TextView) convertView.findViewById(R.id.exlist_title)).setText(bean.getTitle());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onClick(View v) {
		new Skip(mContext).skipToListActivity((ChannelBean) v.getTag());
	}
}
