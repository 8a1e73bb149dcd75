/*
 * Banner widget with a gallery, optional arrows, a title and a row of position dots. setDataSource
 * stores the beans and starts AsyncLogo, which downloads every logo off the UI thread into the
 * shared cache. On the UI thread it then builds the adapter, selects the middle position and adds
 * one dot per bean. Gallery positions are mapped back onto the data with a modulo. Selecting an
 * item updates the title, the dots and the caller's listener, and a click opens the ad page.
 * Detaching recycles the bitmaps, and reattaching downloads them again.
 */
package tsou.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tsou.lib.R;
import tsou.lib.activity.WebViewShow;
import tsou.lib.adapter.BananerItemAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Utils;

public class ADLayout extends LinearLayout implements View.OnClickListener {

	private View mContainer;
	protected BannerGallery mGallery;
	protected ImageView mNavLeftView;
	protected ImageView mNavRightView;
	protected TextView mADTitle;

	protected LinearLayout mADPointLayout;
	/**
	 * Must be set by setDataSource before the gallery selects or clicks anything, because both
	 * listeners divide by its size. An empty list would throw ArithmeticException there.
	 */
	protected List<? extends TsouBean> mData;
	protected BananerItemAdapter mAdapter;
	private OnItemSelectedListener mOnItemSelectedListener;
	/**
	 * Dot images. Changes from setSelectRescource apply to dots drawn afterwards.
	 */
	private int mSelectedPointResource = TsouRescourse.drawable.bg_roll2;
	private int mUnSelectedPointResource = TsouRescourse.drawable.bg_roll;
	/**
	 * Only openNavigator sets this. Until then setVisibility keeps the arrows GONE.
	 */
	private boolean mNavable = false;
	private Context mContext;
	/**
	 * Keyed by logo URL, so duplicate URLs share one entry. It is filled off the UI thread,
	 * recycled on detach and filled again on the next attach.
	 */
	Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	public interface OnItemSelectedListener {
		void onItemSelected(ADLayout parent, int position, TsouBean bean);
	}

	private AdapterView.OnItemClickListener mDefaultOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (Utils.isConnect(getContext())) {
				// Maps a gallery position onto the data. With 3 beans, position 7 becomes item 1.
				position = position % mData.size();
				TsouBean bean = mData.get(position);
				Intent intent = new Intent(getContext(), WebViewShow.class);
				intent.putExtra("ExtraTitle", "详细信息");
				intent.putExtra("ExtraWebUrl",
						NetworkConstant.sPortServe() + "Adv_Page?id="
								+ bean.getId());
				getContext().startActivity(intent);
			} else {
				Toast.makeText(getContext(), R.string.waiting_no_net,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	public ADLayout(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public ADLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	private void init() {
		android.widget.LinearLayout.LayoutParams p = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A failure here is only printed, which leaves the views null so later calls on them throw
		// NullPointerException.
		try {
			addView(mContainer = inflate(getContext(), R.layout.ad_gallery,
					null), p);
			mGallery = (BannerGallery) findViewById(R.id.adGallery);
			mNavLeftView = (ImageView) findViewById(R.id.ad_left);
			mNavRightView = (ImageView) findViewById(R.id.ad_right);
			mNavLeftView.setOnClickListener(this);
			mNavRightView.setOnClickListener(this);
			mADTitle = (TextView) findViewById(R.id.advertiTitle);
			mADPointLayout = (LinearLayout) findViewById(R.id.gallery_point_linear);

			mGallery.setOnItemSelectedListener(mDefaultOnSelectedListener);
			// setOnItemClickListener below replaces this default click handling.
			mGallery.setOnItemClickListener(mDefaultOnItemClickListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void openNavigator() {
		mNavable = true;
		mNavLeftView.setVisibility(VISIBLE);
		mNavRightView.setVisibility(VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ad_left) {
			// The arrows step the gallery by feeding it D-pad key presses.
			mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else if (v.getId() == R.id.ad_right) {
			mGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
	}

	public void setGalleryBgNull() {
		mGallery.setBackgroundDrawable(null);
	}

	public void setGalleryPadding(int left, int top, int right, int bottom) {
		mGallery.setPadding(left, top, right, bottom);
	}

	public void openAutoScroll() {
		mGallery.openAutoScroll();
	}

	public void setPeriod(long period) {
		// Values below 3000 throw. 3000 itself is accepted.
		if (period < 3000) {
			throw new IllegalArgumentException("请输入大于3000的整数");
		}
		mGallery.setDelay(period);
	}

	public void setSelectRescource(int selectRes, int unSelectRes) {
		mSelectedPointResource = selectRes;
		mUnSelectedPointResource = unSelectRes;
	}

	public void setDataSource(List<? extends TsouBean> list) {

		mData = list;
		// Each call starts a new download task. The list is kept by reference and read from the
		// background thread.
		new AsyncLogo().execute("");

	}

	class AsyncLogo extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Logos are fetched one after another, one request per bean, and stored by URL.
			int size = mData.size();
			Protocol p = new Protocol(mContext);
			for (int i = 0; i < size; i++) {
				TsouBean data = mData.get(i);
				String url = data.getLogo();
				Bitmap bitmap = p.getBitmapFromNet(url);
				cache.put(url, bitmap);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread only after every download has finished.
			mAdapter = new BananerItemAdapter(getContext(), mData, cache);
			mGallery.setAdapter(mAdapter);
			// Starts at the middle adapter position. A count of 5 gives 2, and the selection
			// listener maps that onto mData with the modulo.
			mGallery.setSelection(mAdapter.getCount() / 2);
			mADPointLayout.destroyDrawingCache();
			mADPointLayout.removeAllViews();
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels.
			p.setMargins(8, 0, 8, 0);
			for (int i = 0; i < mData.size(); i++) {
				ImageView pointImage = new ImageView(getContext());
				pointImage.setId(i);
				pointImage.setLayoutParams(p);
				// Dot ids are their indexes. The first dot is lit here, and the selection listener
				// repaints all dots when an item is selected.
				if (i == 0) {
					pointImage.setImageResource(mSelectedPointResource);
				} else {
					pointImage.setImageResource(mUnSelectedPointResource);
				}
				mADPointLayout.addView(pointImage);
			}
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mGallery.setOnItemClickListener(listener);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		mContainer.setVisibility(visibility);
		mGallery.setVisibility(visibility);
		// The arrows follow the requested visibility only after openNavigator.
		if (mNavable) {
			mNavLeftView.setVisibility(visibility);
			mNavRightView.setVisibility(visibility);
		} else {
			mNavLeftView.setVisibility(View.GONE);
			mNavRightView.setVisibility(View.GONE);
		}
		mADPointLayout.setVisibility(visibility);
	}

	public void hideTitle() {
		mADTitle.setVisibility(View.GONE);
	}

	public void hidePoint() {
		mADPointLayout.setVisibility(View.GONE);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	private AdapterView.OnItemSelectedListener mDefaultOnSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Same modulo mapping as the click handler. pos indexes both mData and the dots.
			int pos = position % mData.size();
			TsouBean bean = mData.get(pos);
			// Some configured CID values blank the title, others hide the title view, and all
			// other values show the bean's title.
			if (TsouConfig.CID.equals("778") || TsouConfig.CID.equals("784")) {
				mADTitle.setText("");
			} else if (HelpClass.isEqual(TsouConfig.CID, "929", "819")) {
				hideTitle();
			} else {
				mADTitle.setText(bean.getTitle());
			}

			for (int i = 0; i < mADPointLayout.getChildCount(); i++) {
				ImageView pointImage = (ImageView) mADPointLayout
						.getChildAt(i);
				// Exactly one dot, the one at pos, is lit, provided the dot count matches the
				// data.
				if (i == pos) {
					pointImage.setImageResource(mSelectedPointResource);
				} else {
					pointImage.setImageResource(mUnSelectedPointResource);
				}
			}

			if (mOnItemSelectedListener != null) {
				// The listener gets the raw gallery position, not the mapped pos, along with the
				// mapped bean.
				mOnItemSelectedListener.onItemSelected(ADLayout.this, position,
						bean);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	public TextView getADTitleView() {
		return mADTitle;
	}

	public LinearLayout getADPointLayout() {
		return mADPointLayout;
	}

	public void setPager(ViewPager vp) {
		mGallery.setPager(vp);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The logos freed at detach are fetched again.
		if (mAdapter != null && mGallery.getAdapter() != mAdapter) {
			new AsyncLogo().execute("");
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Frees every cached bitmap when detached. Null entries are skipped. An empty adapter makes
		// the gallery let go of the views that show them.
		mGallery.setAdapter(new BananerItemAdapter(getContext(), new ArrayList<TsouBean>(), cache));
		// Iterating a synchronizedMap needs its lock, because AsyncLogo may still be putting
		// entries from another thread.
		synchronized (cache) {
			for (Bitmap b : cache.values()) {
				if (b != null) {
					b.recycle();
				}
			}
			// Emptied so that recycled bitmaps are never handed to the next adapter. The next
			// attach refills it.
			cache.clear();
		}
	}
}
