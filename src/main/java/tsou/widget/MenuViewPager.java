/*
 * Tab strip of radio buttons in a horizontal scroll view above a ViewPager. setDataSource builds
 * one button per bean, titled with its title, and checking a button moves the pager to that index.
 * Selecting a page checks the matching button and scrolls the strip by the column width times the
 * change from mPosition. Column width starts as the screen width split over at most mMaxItem tabs,
 * and after layout it becomes the first button's measured width. The listener hears every page
 * change and is told of page 0 when data is set.
 */
package tsou.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import tsou.lib.R;
import tsou.lib.adapter.ViewPagerAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.config.TsouRescourse;

public class MenuViewPager extends FrameLayout {
	private HorizontalScrollView mHorizontalScrollView;
	private RadioGroup mRadioGroup;
	private ViewPager mViewPager;
	private List<? extends TsouBean> mData;
	private int mPosition;
	/**
	 * Read only by setDataSource, so a change applies to the next data source. Zero would divide
	 * by zero there.
	 */
	private int mMaxItem = 4;
	private int mWindowWidth;
	private int mSingleCloumnWidth;
	private OnPageChangedListener mOnPageChangedListener;
	/**
	 * Chooses between marquee tabs that report permanent focus and tabs with end ellipsis.
	 */
	private boolean isMarquee = true;
	private List<View> mViews;

	public interface OnPageChangedListener {
		void onPageChanged(int position);
	}

	public MenuViewPager(Context context) {
		super(context);
		init();
	}

	public MenuViewPager(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	private void init() {
		inflate(getContext(), R.layout.menu_viewpager_item, this);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// The background is skipped when MENU_BG is -1.
		if (TsouRescourse.drawable.MENU_BG != -1) {
			mRadioGroup.setBackgroundResource(TsouRescourse.drawable.MENU_BG);
		}
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// With 5 views, page 7 maps to tab 2.
				position = position % mViews.size();
				((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);
				// With a 180 px column, moving from tab 1 to 3 scrolls 360 px right, and moving
				// back scrolls by -360.
				mHorizontalScrollView.smoothScrollBy(mSingleCloumnWidth * (position - mPosition), 0);
				mPosition = position;
				if (isMarquee) {
					// Restarts the marquee on the newly selected tab.
					mRadioGroup.getChildAt(position).onWindowFocusChanged(true);
				}
				onPageChanged(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		mWindowWidth = dm.widthPixels;
	}

	public void setDataSource(List<? extends TsouBean> data,
			List<View> childViews) {
		if (data == null || childViews == null || data.isEmpty()
				|| childViews.isEmpty()) {
			throw new IllegalArgumentException("MenuViewPager的数据源不能为空！");
		}
		if (data.size() != childViews.size()) {
			throw new IllegalArgumentException("MenuViewPager的数据集合和视图集合长度必须相同！");
		}
		mData = data;
		mViews = childViews;
		if (mData.size() >= mMaxItem) {
			// On a 1080 px screen with mMaxItem 4, six tabs get 270 px each and two tabs get 540
			// px each.
			mSingleCloumnWidth = mWindowWidth / mMaxItem;
		} else {
			mSingleCloumnWidth = mWindowWidth / mData.size();
		}
		// A new data source replaces the tabs of an earlier one.
		mRadioGroup.removeAllViews();
		for (int i = 0; i < mData.size(); i++) {
			RadioButton radioButton = new RadioButton(getContext());
			if (isMarquee) {
				// Reports focus permanently so the marquee keeps running
				radioButton = new RadioButton(getContext()) {
					@Override
					public boolean isFocused() {
						return true;
					}
				};
				radioButton.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				// The marquee scrolls the title once.
				radioButton.setMarqueeRepeatLimit(1);
				radioButton.setHorizontallyScrolling(true);
				radioButton.setFocusable(true);
			} else {
				radioButton.setEllipsize(TextUtils.TruncateAt.END);
			}
			radioButton.setText(mData.get(i).getTitle());
			// Every tab gets the column width and wraps its height.
			RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) radioButton.getLayoutParams();
			if (params == null) {
				RadioGroup.LayoutParams p = new RadioGroup.LayoutParams(mSingleCloumnWidth,
						RadioGroup.LayoutParams.WRAP_CONTENT);
				radioButton.setLayoutParams(p);
			} else {
				params.width = mSingleCloumnWidth;
			}
			radioButton.setBackgroundResource(TsouRescourse.drawable.bt_week);
			// An empty drawable hides the radio circle, so only the background marks the checked
			// tab.
			radioButton.setButtonDrawable(new BitmapDrawable());
			radioButton.setGravity(Gravity.CENTER);
			// The tag holds the index that the checked listener sends to the pager.
			radioButton.setTag(i);
			radioButton.setSingleLine();
			radioButton.setTextColor(getResources().getColorStateList(
					TsouRescourse.color.menuview_menu_font_color));
			radioButton
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								int position = (Integer) buttonView.getTag();
								// Moving the pager fires onPageSelected, which scrolls the strip
								// and notifies the listener.
								mViewPager.setCurrentItem(position);
							}
						}
					});
			mRadioGroup.addView(radioButton);
		}
		// Runs after layout and replaces the computed width with the first tab's measured width,
		// so later scroll distances match the real buttons.
		mRadioGroup.getChildAt(0).post(new Runnable() {

			@Override
			public void run() {
				mSingleCloumnWidth = mRadioGroup.getChildAt(0).getMeasuredWidth();
			}
		});
		mViewPager.setAdapter(new ViewPagerAdapter(mViews));
		// Clicking the first tab checks it, which sets the pager to item 0 through the checked
		// listener.
		mRadioGroup.getChildAt(0).performClick();
		if (isMarquee) {
			mRadioGroup.getChildAt(0).onWindowFocusChanged(true);
		}
		// Tells the listener about page 0 directly.
		onPageChanged(0);
	}

	public void setMaxVisibableItem(int max) {
		mMaxItem = max;
	}

	private void onPageChanged(int position) {
		if (mOnPageChangedListener != null) {
			mOnPageChangedListener.onPageChanged(position);
		}
	}

	public void setOnPageChangedListener(OnPageChangedListener listener) {
		this.mOnPageChangedListener = listener;
	}
}
