/*
 * Builds each row of a comment list from the adapter's data: a mycomments_item layout is inflated
 * when no view is recycled, and its three text fields are filled from the bean at that position.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.MyCommentsBean;

/**
 * My comments: the item commented on, the comment and its time.
 */
public class CommentsAdapter extends TsouAdapter<MyCommentsBean> {

	public CommentsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are refilled in full, so no text from an earlier row remains.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.mycomments_item, null);
		}
		MyCommentsBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.myComments_style_title)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.myComments_style_comments)).setText(bean.getContent());
		((TextView) convertView.findViewById(R.id.myComments_style_date)).setText(bean.getRegtime());
		return convertView;
	}
}
