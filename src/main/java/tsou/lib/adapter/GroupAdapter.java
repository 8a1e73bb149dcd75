/*
 * Shows a list of ImageListBean items in one of two layouts picked by mTypeID: when it equals
 * TypeConstant.ID_1 each row is one bean with prices, a countdown and a buy button, otherwise each
 * row packs two beans as picture tiles. getCount, getView and onClick all branch on that same
 * test, so the row count, the layout and the tag read back on click always agree. In the
 * one-per-row layout the row keeps its position under the R.id.groupLogo tag key, while in the
 * two-per-row layout each picture's plain tag holds its bean index. The buy button moves through
 * not-started, open and over states, driven by isOver on regtime and endtime and by TimeView over
 * listeners, and only the open state adds the bean to the shopping cart.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import tsou.lib.R;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.common.Async;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.ToastShow;
import tsou.widget.TimeView;
import tsou.widget.XImageView;

public class GroupAdapter extends TsouAdapter<ImageListBean> {
	private Async mCommonAsyncTask;
	private ToastShow mToastShow;

	public GroupAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// Two beans share a row, so an odd count rounds up: 5 beans give 5 / 2 + 1 = 3 rows, the
		// last holding one bean.
		return TypeConstant.ID_1.equals(mTypeID) ? mData.size() : (mData
				.size() % 2 == 0 ? mData.size() / 2 : mData.size() / 2 + 1);
	}

	/** Two beans a row: each picture takes its own click, not the row. */
	@Override
	public boolean isNeedOnItemClick() {
		return TypeConstant.ID_1.equals(mTypeID);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return TypeConstant.ID_1.equals(mTypeID) ? getView1(position,
				convertView, parent) : getView0(position, convertView, parent);
	}

	private View getView0(int position, View convertView, ViewGroup parent) {
		HolderView0 holder;
		if (convertView == null) {
			holder = new HolderView0();
			convertView = View.inflate(mContext, R.layout.group_0_item, null);

			holder.imageViewList = (XImageView) convertView
					.findViewById(R.id.imageViewList);
			holder.imageViewList1 = (XImageView) convertView
					.findViewById(R.id.imageViewList1);
			holder.textViewList = (TextView) convertView
					.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView
					.findViewById(R.id.textViewList1);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.price1 = (TextView) convertView.findViewById(R.id.price1);
			convertView.setTag(holder);
		} else {
			holder = (HolderView0) convertView.getTag();
		}
		// Index of the row's first bean: row 2 shows beans 4 and 5.
		final int count = position * 2;
		// A recycled row may have had a tile hidden by an earlier short last row, so both tiles
		// are made visible again first.
		try {
			((View) holder.textViewList.getParent()).setVisibility(View.VISIBLE);
			((View) holder.textViewList1.getParent())
					.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
		// 解析第一条数据
		try {
			holder.textViewList.setText(mData.get(count).getTitle());
			final String image_url = mData.get(count).getLogo();
			String Price = mData.get(count).getPrice2();
			if (Price != null && !Price.equals(null)) {
				holder.price.setVisibility(View.VISIBLE);
				// 价格为0.0时显示暂无报价
				if ("0.0".equals(Price)) {
					holder.price.setText("暂无报价");
				} else {
					holder.price.setText("￥" + Price);
				}
			} else {
				holder.price.setVisibility(View.GONE);
			}
			holder.imageViewList.setImageURL(image_url, true);
			// onClick reads this plain tag as the bean index.
			holder.imageViewList.setTag(count);
			holder.imageViewList.setOnClickListener(this);
		} catch (Exception e) {
			// When the bean is missing, as for the second tile of an odd last row, the
			// IndexOutOfBoundsException lands here and the tile's container is made INVISIBLE
			// rather than GONE, so it still takes its space and the first tile keeps half the
			// width.
			try {
				((View) holder.textViewList.getParent())
						.setVisibility(View.INVISIBLE);
			} catch (Exception e2) {
			}
		}
		// 解析第二条数据
		try {
			holder.textViewList1.setText(mData.get(count + 1).getTitle());
			String Price1 = mData.get(count + 1).getPrice2();
			if (Price1 != null && !Price1.equals(null)) {
				holder.price1.setVisibility(View.VISIBLE);
				// 价格为0.0时显示暂无报价
				if ("0.0".equals(Price1)) {
					holder.price1.setText("暂无报价");
				} else {
					holder.price1.setText("￥" + Price1);
				}
			} else {
				holder.price1.setVisibility(View.GONE);
			}
			final String image_url1 = mData.get(count + 1).getLogo();
			holder.imageViewList1.setImageURL(image_url1, true);
			holder.imageViewList1.setTag(count + 1);
			holder.imageViewList1.setOnClickListener(this);
		} catch (Exception e) {
			try {
				((View) holder.textViewList1.getParent())
						.setVisibility(View.INVISIBLE);
			} catch (Exception e2) {
			}
		}
		// 默认图标显示
		if (TypeConstant.ID_1.equals(mTypeID)
				&& TypeConstant.IMAGE.equals(mType)) {
			holder.textViewList1.setVisibility(View.GONE);
			holder.textViewList.setVisibility(View.GONE);
		}
		return convertView;
	}

	public View getView1(int position, View convertView, ViewGroup parent) {
		HolderView1 holder;
		if (convertView == null) {
			holder = new HolderView1();
			convertView = View.inflate(mContext, R.layout.group_1_item, null);

			holder.groupLogo = (XImageView) convertView
					.findViewById(R.id.groupLogo);
			holder.groupTitle = (TextView) convertView
					.findViewById(R.id.groupTitle);
			holder.groupPriceNow = (TextView) convertView
					.findViewById(R.id.groupPriceNow);
			holder.groupPriceOld = (TextView) convertView
					.findViewById(R.id.groupPriceOld);
			holder.groupPriceOldTag = (TextView) convertView
					.findViewById(R.id.groupPriceOldTag);
			holder.tvTime = (TimeView) convertView.findViewById(R.id.tvTime);
			holder.btnQiang = (Button) convertView.findViewById(R.id.btnQiang);
			convertView.setTag(holder);
		} else {
			holder = (HolderView1) convertView.getTag();
		}
		// The holder already occupies the plain tag, so the position goes under the R.id.groupLogo
		// key, which onClick reads in this layout.
		convertView.setOnClickListener(this);
		convertView.setTag(R.id.groupLogo, position);
		final ImageListBean bean = mData.get(position);
		holder.groupLogo.setImageURL(bean.getLogo(), true);
		holder.groupTitle.setText(bean.getTitle());
		holder.groupPriceNow.setText(bean.getPrice2());
		holder.groupPriceOld.setText(bean.getPrice1());
		// 原价及其前面的￥加删除线
		TextPaint p = holder.groupPriceOld.getPaint();
		p.setAntiAlias(true);// 抗锯齿
		p.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		p = holder.groupPriceOldTag.getPaint();
		p.setAntiAlias(true);// 抗锯齿
		p.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		// 显示抢购及时间
		holder.btnQiang.setTag(mData.get(position));
		// Final copy so the anonymous over listeners can reach the holder.
		final HolderView1 view = holder;
		// Three states: both times past means sale over; start past but end ahead means open, with
		// a red countdown to endtime that ends the sale when it runs out; start still ahead means
		// a gray countdown to regtime that, once over, switches to the open state and its own end
		// countdown.
		if (isOver(bean.getRegtime())) {
			if (isOver(bean.getEndtime())) {
				holder.tvTime.setSeed(bean.getEndtime(), 2);
				endQiang(holder.btnQiang);
			} else {
				holder.tvTime.setSeed(bean.getEndtime(), 2);
				startQiang(holder.btnQiang);
				TimeView.OnTimeOverListener overListener = new TimeView.OnTimeOverListener() {
					@Override
					public void over() {
						endQiang(view.btnQiang);
					}
				};
				holder.tvTime.setOverListener(overListener);
				holder.tvTime.setTextColor(Color.RED);
			}
		} else {
			holder.tvTime.setTextColor(Color.GRAY);
			holder.tvTime.setSeed(bean.getRegtime(), 1);
			holder.btnQiang.setBackgroundResource(R.drawable.qiang_not);
			holder.btnQiang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastShow.getInstance(mContext).show("抢购还未开始，敬请期待！");
				}
			});
			TimeView.OnTimeOverListener overListener = new TimeView.OnTimeOverListener() {
				@Override
				public void over() {
					view.tvTime.setSeed(bean.getEndtime(), 2);
					startQiang(view.btnQiang);
					// 设置时间listener
					TimeView.OnTimeOverListener overListener = new TimeView.OnTimeOverListener() {
						@Override
						public void over() {
							endQiang(view.btnQiang);
						}
					};
					view.tvTime.setOverListener(overListener);
					view.tvTime.setTextColor(Color.RED);
				}
			};
			holder.tvTime.setOverListener(overListener);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position;
		if (TypeConstant.ID_1.equals(mTypeID)) {
			// Rows store their position under the groupLogo key; tiles store the bean index as the
			// plain tag.
			position = (Integer) v.getTag(R.id.groupLogo);
		} else {
			position = (Integer) v.getTag();
		}
		ImageListBean bean = mData.get(position);
		new Skip(mContext).skipToContentActivity(mType, mTypeID, bean);
	}

	/**
	 * Needs a logged-in user and a price other than "0" or "0.0"; isGroup is sent as "1" only for
	 * TypeConstant.GROUP.
	 */
	private void addToShoppingCart(ImageListBean bean) {
		if (!isUserLogin()) {
			// 登录才允许添加：先登录
			mContext.startActivity(new Intent(mContext, LoadOrRegister.class)
					.putExtra("Extra", LoadOrRegister.TASK_FINISH));
		} else if (HelpClass.isEqual(bean.getPrice2(), "0", "0.0")) {
			// 价格为0（暂无报价）时不能购买
			if (mToastShow == null) {
				// Toast helper and async task are made lazily and reused by later clicks.
				mToastShow = new ToastShow(mContext);
			}
			mToastShow.show("暂无报价，不能购买，敬请期待！");
		} else {
			// 添加购物车
			int isGroup = 0;
			if (TypeConstant.GROUP.equals(mType)) {
				isGroup = 1;
			}
			if (mCommonAsyncTask == null) {
				mCommonAsyncTask = new Async(mContext);
			}
			// Both values go to the task as strings, for example "1" and the bean's gid for a
			// group item.
			mCommonAsyncTask.taskAddToShoppingCart(isGroup + "", bean.getGid()
					+ "", null);
		}
	}

	/**
	 * Login is judged only by whether AppShareData.userId is empty.
	 */
	protected boolean isUserLogin() {
		if (!HelpClass.isEmpty(AppShareData.userId)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when the parsed time is at or before now; a time one second in the past gives m one
	 * second below currentM and so counts as over.
	 */
	private boolean isOver(String time) {
		Date date = HelpClass.getDateByString(time);
		Calendar c = Calendar.getInstance();
		long currentM = c.getTimeInMillis();
		c.setTime(date);
		long m = c.getTimeInMillis();
		return m <= currentM;
	}

	private void endQiang(Button btnQiang) {
		// Removing the listener leaves the ended button doing nothing on click.
		btnQiang.setOnClickListener(null);
		btnQiang.setBackgroundResource(R.drawable.qiang_not);
	}

	private void startQiang(Button btnQiang) {
		// Only this state lets a click reach addToShoppingCart.
		btnQiang.setBackgroundResource(R.drawable.qiang);
		btnQiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageListBean bean = (ImageListBean) v.getTag();
				addToShoppingCart(bean);
			}
		});
	}

	/**
	 * View cache for a two-tile row, reused through the row's plain tag.
	 */
	class HolderView0 {
		public LinearLayout llFather;

		public LinearLayout llFather1;

		public XImageView imageViewList;

		public TextView textViewList;

		public XImageView imageViewList1;

		public TextView textViewList1;

		public TextView price;

		public TextView price1;
	}

	/**
	 * View cache for a one-bean row with countdown and buy button.
	 */
	class HolderView1 {
		public XImageView groupLogo;
		public TextView groupTitle;
		public TextView groupPriceNow;
		public TextView groupPriceOld;
		public TimeView tvTime;
		public TextView groupPriceOldTag;
		public Button btnQiang;
	}
}
