/*
 * Lists cart rows and lets the user change a row's quantity or remove it. getView binds each row
 * and hangs the row's ShoppingBean on its three buttons as a tag; onClick reads that tag back,
 * builds the matching ServersPort URL and sends it with a TextTask. Once a reply arrives, the
 * registered ReflushListener reloads the list, so a shown quantity changes only after that reload.
 * enableEdit hides the buttons for read-only use and redraws the rows.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.common.TextTask;
import tsou.lib.util.ServersPort;
import tsou.widget.XImageView;

/**
 * Cart rows with quantity and delete buttons; order details show the same rows without them.
 * Each change goes to the server and then reloads the list through the ReflushListener.
 */
public class ShoppingAdapter extends TsouAdapter<ShoppingBean> {
	/**
	 * While this is null, a finished request reloads nothing.
	 */
	private ReflushListener mReflushListener;
	private boolean mEditable = true;

	public interface ReflushListener {
		void reflush();
	}

	public ShoppingAdapter(Context context) {
		super(context);
	}

	public void setReflushListener(ReflushListener listener) {
		mReflushListener = listener;
	}

	public void enableEdit(boolean editable) {
		mEditable = editable;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_shop_cart, null);
		}
		ShoppingBean bean = getItem(position);
		((XImageView) convertView.findViewById(R.id.item_image)).setImageURL(bean.getLogo(), false);
		((TextView) convertView.findViewById(R.id.item_title)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.price)).setText("￥" + bean.getPrice());
		((TextView) convertView.findViewById(R.id.num)).setText(bean.getNum());
		// The tag and listener are set on every bind because a recycled row may still carry
		// another item's bean.
		for (int id : new int[] { R.id.decrement, R.id.increment, R.id.delete }) {
			View button = convertView.findViewById(id);
			button.setVisibility(mEditable ? View.VISIBLE : View.GONE);
			button.setTag(bean);
			button.setOnClickListener(this);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		ShoppingBean bean = (ShoppingBean) v.getTag();
		// Example: num "3" sends 4 on increment and 2 on decrement. On "1" a decrement sends
		// nothing.
		int num = Integer.parseInt(bean.getNum());
		String url;
		if (v.getId() == R.id.delete) {
			url = ServersPort.getInstance().Shopping_Del(bean.getId());
		} else if (v.getId() == R.id.increment) {
			url = ServersPort.getInstance().Shopping_Num(bean.getId(), (num + 1) + "");
		} else if (num > 1) {
			url = ServersPort.getInstance().Shopping_Num(bean.getId(), (num - 1) + "");
		} else {
			// The quantity does not go below 1; delete removes the row.
			return;
		}
		// The reply text is not checked, so the list reloads after any reply.
		new TextTask() {
			@Override
			protected void onPostExecute(String result) {
				if (mReflushListener != null) {
					mReflushListener.reflush();
				}
			}
		}.execute(url);
	}
}
