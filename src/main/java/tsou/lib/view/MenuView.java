/*
 * Builds a home-screen menu of channel pages. loadData requests an ad strip, unless
 * isChannel(true) was set, and a channel list for the chid taken from the intent. Each returned
 * ChannelBean becomes one page in a MenuViewPager, shown either as a SingleView or as a
 * TsouListView built from Skip's list intent. Page changes record mPosition and, for blog or needs
 * channels, turn the right-hand title button into a publish button tagged with the channel; its
 * editor activity's result clears and reloads the list on the current page. A failed load shows a
 * retry text that runs loadData again.
 */
package tsou.lib.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.widget.ADLayout;
import tsou.widget.MenuViewPager;
import tsou.widget.XListView;

/**
 * 用于主页的菜单模块
 * 
 */
public class MenuView extends BaseView implements View.OnClickListener {

    /** 分页View数组 */
    private ArrayList<View>     mPageViews   = new ArrayList<View>();

    /** 菜单页数据 */
    public List<ChannelBean>    mData        = new ArrayList<ChannelBean>();

    /**
     * Page index i maps to mData.get(i) and mPageViews.get(i), because initPager fills mPageViews
     * in the order of mData.
     */
    private MenuViewPager       mMenuViewPager;

    private ADLayout            mADLayout;

    /**
     * Switched forward from child 0 the first time a channel load succeeds with items.
     */
    private ViewSwitcher        mViewSwitcher;

    private ProgressBar         mProgressBar;

    /**
     * Doubles as the retry button: it gets this view as click listener only after a FAILED or
     * ERROR result.
     */
    private TextView            mHelpView;

    private String              mChid;

    /**
     * Channel list URL built in setIntent; stays null when the intent carries no chid.
     */
    private String              httpUrl;

    /**
     * Position from the intent, -1 when the extra is missing, and 0 while setIntent has not run.
     */
    private int                 mLocation;

    private boolean             isLoadChannel = false;
    private boolean isLoadData;
    private LinearLayout llSearchFather;

    public MenuView(Context context){
        super(context);
    }

    @Override
    protected void initView() {
        mContainer = inflate(R.layout.menu_activity, null);
        mMenuViewPager = (MenuViewPager) findViewById(R.id.menuViewPager);
        mADLayout = (ADLayout) findViewById(R.id.adLayout);
        llSearchFather = (LinearLayout) findViewById(R.id.llSearchFather);
        // The search bar is added only for CID "758" when HelpClass.isEqual matches mLocation, as
        // a string, against "0" and "9". mLocation is filled by setIntent, so the check sees 0 if
        // that has not happened yet.
        if (TsouConfig.CID.equals("758")
                && HelpClass.isEqual(mLocation + "", "0", "9")) {
            SearchView searchView = new SearchView(mContext);
            llSearchFather.addView(searchView.getView());
        }
        mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mHelpView = (TextView) findViewById(R.id.listHelpText);
        // Loading starts only after the views are found, because the result listener in loadData
        // uses mViewSwitcher, mProgressBar and mHelpView.
        loadData();
    }

    @Override
    protected void onDataAttached(AsyncResult<? extends TsouBean> result)
            throws Exception {
    }

    @Override
    public void setIntent(Intent intent) {
        mChid = intent.getStringExtra("ExtraChid");
        // A missing chid becomes "" so the isEmpty check and taskInitAD get a non-null string.
        mChid = mChid == null ? "" : mChid;
        if (!HelpClass.isEmpty(mChid)) {
            httpUrl = ServersPort.getInstance().Channel_List(mChid);
        }
        mLocation = intent.getIntExtra("ExtraPosition", -1);
        System.out.println("mLocation-->" + mLocation);
    }

    /**
     * Returns this for chaining. Passing true skips the ad load, so it has to be set before
     * loadData runs.
     */
    public MenuView isChannel(boolean isChannel) {
        isLoadChannel = isChannel;
        return this;
    }

    /**
     * Index of the page currently shown, kept by the page change listener and used by
     * onActivityResult to pick the list to refresh; 0 until the first page change.
     */
    private int mPosition;

    /** 加载广告与频道数据 */
    private void loadData() {
        if (!isLoadChannel) {
            this.mCommonAsyncTask.taskInitAD(mADLayout, mChid, null);
        }
        // httpUrl is null here when setIntent found no chid.
        mCommonAsyncTask
                .taskInitChannel(
                        httpUrl,
                        new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {

                            @Override
                            public void onResult(
                                    AsyncResult.ResultType status,
                                    AsyncResult<ChannelBean> result,
                                    Async.LoadedFrom loadedFrom) {
                                // Only a SUCCESS status with a non-empty list builds pages; a
                                // SUCCESS with no items leaves the view as it is.
                                if (status == AsyncResult.ResultType.SUCCESS) {
                                    if (result.list != null
                                            && result.list.size() > 0) {
                                        // After a failed load and a retry, child 0 is still
                                        // displayed, so the switch to the pager happens on the
                                        // first success whenever it comes.
                                        if (mViewSwitcher
                                                .getDisplayedChild() == 0) {
                                            mViewSwitcher.showNext();
                                        }
                                        isLoadData = false;
                                        // initPager walks mData from index 0 and appends to
                                        // mPageViews, which keeps the two lists index-aligned.
                                        mData.addAll(result.list);
                                        initPager();
                                    }
                                } else if (result.type == AsyncResult.ResultType.EMPTY) {
                                    isLoadData = false;
                                    mProgressBar.setVisibility(GONE);
                                    mHelpView.setText(R.string.data_load_empty);
                                    mHelpView.setOnClickListener(null);
                                } else if (result.type == AsyncResult.ResultType.FAILED
                                        || result.type == AsyncResult.ResultType.ERROR) {
                                    isLoadData = false;
                                    mProgressBar.setVisibility(GONE);
                                    mHelpView.setText(R.string.data_load_try);
                                    mHelpView.setOnClickListener(MenuView.this);
                                }
                            }
                        });
    }

    /**
     * Creates one page view per channel in mData, in order, then sets the page listener and hands
     * both lists to the pager.
     */
    private void initPager() {
        Skip skip = new Skip(mContext);
        for (int i = 0; i < mData.size(); i++) {
            ChannelBean data = mData.get(i);
            View newsListView = null;
            // A channel with chstep "2" whose chid1 HelpClass.isEqual matches one of the listed
            // ids becomes a single content page. Its chid, type and typeid go in the ExtraChid,
            // ExtraType and ExtraTypeID extras that SingleView.setIntent reads.
            if (HelpClass.isEqual("2", data.getChstep())
                    && HelpClass.isEqual(data.getChid1(), "16090", "22626",
                            "23231", "25011")) {
                Intent intent = new Intent();
                intent.putExtra("ExtraChid", data.getChid());
                intent.putExtra("ExtraTitle", data.getTitle());
                intent.putExtra("ExtraType", data.getType());
                intent.putExtra("ExtraTypeID", data.getTypeid());
                newsListView = new SingleView(mContext, intent).getView();
            } else {
                // All other channels get a list built from Skip's list intent, with
                // ExtraTitleBarAble set to false.
                TsouListView listView = new TsouListView(getContext(),
                        skip.getListIntent(data).putExtra(
                                "ExtraTitleBarAble", false));
                newsListView = listView.getView();
                // Only in the SPECIAL category is the list's ad layout given the outer ViewPager.
                if (TsouConfig.category == TsouConfig.Category.SPECIAL) {
                    listView.getADLayout().setPager(
                            mMenuViewPager.getViewPager());
                }
            }
            mPageViews.add(newsListView);
        }

        mMenuViewPager.setMaxVisibableItem(4);
        mMenuViewPager.setOnPageChangedListener(new MenuViewPager.OnPageChangedListener() {

            @Override
            public void onPageChanged(int position) {
                // Must stay current, because onActivityResult refreshes the list at this index.
                mPosition = position;
                ChannelBean data = mData.get(position);
                // When mMainRightView is null, no publish button is shown or hidden.
                if (mMainRightView != null) {
                    if (TypeConstant.BLOG.equals(data.getType())
                            || TypeConstant.NEEDS.equals(data.getType())) {
                        mMainRightView.setVisibility(VISIBLE);
                        mMainRightView.setText("发布");
                        // The channel is stored as the tag so onClick knows which editor to open
                        // and which chid and type to pass.
                        mMainRightView.setTag(data);
                    } else {
                        mMainRightView.setVisibility(GONE);
                    }
                }
            }
        });

        mMenuViewPager.setDataSource(mData, mPageViews);
    }

    @Override
    public void onClick(View v) {
        // Retry: shows the loading state, reloads, and drops the listener so repeated taps start
        // no further loads; a new failure attaches it again.
        if (v.getId() == R.id.listHelpText) {
            mHelpView.setText(R.string.data_loading);
            mProgressBar.setVisibility(VISIBLE);
            loadData();
            mHelpView.setOnClickListener(null);
        } else if (v.getId() == R.id.main_right_btn) {
            // The tag set in onPageChanged; the button is visible only for BLOG and NEEDS
            // channels, so only those two types are handled.
            ChannelBean data = (ChannelBean) v.getTag();
            if (TypeConstant.BLOG.equals(data.getType())) {
                Intent intent = new Intent(mContext, EditBBSReport.class);
                intent.putExtra("Extra", EditBBSReport.TASK_BBSREPORT);
                intent.putExtra("ExtraChid", data.getChid());
                startActivityForResult(intent, 100);
            } else if (TypeConstant.NEEDS.equals(data.getType())) {
                Intent intent = new Intent(mContext, EditNeedsFbActivity.class);
                intent.putExtra("ExtraTitle", "发布供求");
                intent.putExtra("ExtraType", data.getType());
                intent.putExtra("ExtraTypeID", data.getTypeid());
                intent.putExtra("ExtraChid", data.getChid());
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result refreshes the current page, whatever the request or result code. It finds
        // the XListView on the page at mPosition, unwraps the adapter, clears the TsouAdapter and
        // starts loading again. Any exception, such as a page without an XListView or with a
        // different adapter class, is printed and ignored.
        try {
            View v = mPageViews.get(mPosition);
            XListView xListView = (XListView) v.findViewById(R.id.xListView);
            Adapter adapter = xListView.getAdapter();
            // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter,
            // so the real adapter must be unwrapped before the cast.
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            ((TsouAdapter) adapter).clear();
            xListView.startLoadMore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b = false;
        // Back finishes the hosting Activity and consumes the event. If the context is not an
        // Activity, false is returned and the event is not passed on. Other keys go to the default
        // dispatch.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
                b = true;
            }
        } else {
            b = super.dispatchKeyEvent(event);
        }
        return b;
    }
}
