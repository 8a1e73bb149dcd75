/*
 * Builds a home screen by turning each entry of TsouConfig.USER_DEFINED_TYPE, in order, into a
 * view and appending it to one LinearLayout container. initView expands the multi-grid and
 * multi-recommend entries into several views. For each one it copies the j-th element of the
 * per-instance arrays into the single-value TsouConfig and AppShareData statics, and the type*
 * builders read those statics. Many builders return at once and fill their view later from Async
 * callbacks. type() then applies layout changes that depend on TsouConfig.CID to the view just
 * added.
 */
package tsou.lib.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tsou.lib.R;
import tsou.lib.adapter.Gallery3DAdapter;
import tsou.lib.adapter.HomeGridAdapter;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.AsyncResult.ResultType;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.UserType;
import tsou.lib.config.TsouRescourse;
import tsou.lib.util.DimensionUtility;
import tsou.lib.util.HelpClass;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.lib.view.BaseView;
import tsou.lib.view.GalleryFlow;
import tsou.lib.view.MenuHorView;
import tsou.lib.view.MenuView;
import tsou.lib.view.TsouListView;
import tsou.widget.ADLayout;
import tsou.widget.MyGridView;

/**
 * 类说明:用户自定义动态模板
 */
@SuppressWarnings("deprecation")
public class UserDefinedUtils {
    private Context mContext;
    private LinearLayout mContainer;
    /**
     * Holds the list that AppShareData.channelList refers to when this object is created. typeGrid
     * and typeMetro read the static field directly instead.
     */
    private List<ChannelBean> mChannelList = AppShareData.channelList;
    private Async mCommonAsyncTask;
    /**
     * The most recently built AD view. It is kept so that a later view can be wrapped together
     * with it when CID is "685", and it is cleared once that wrapping is done.
     */
    private View adView;

    /**
     * The container's context is used for every view and Async task built here, and its padding is
     * zeroed so that the added views reach its edges.
     */
    public UserDefinedUtils(LinearLayout container) {
        this.mContainer = container;
        mContainer.setPadding(0, 0, 0, 0);
        this.mContext = container.getContext();
    }

    /**
     * Must run once after construction. The Async instance has to exist before initView, because
     * several builders start tasks on mCommonAsyncTask. The result is the views added to the
     * container; nothing is returned.
     */
    public void getView() {
        this.mCommonAsyncTask = new Async(mContext);
        initView();
    }

    /**
     * The expanded loops write every per-grid value, including fallbacks, so no setting from the
     * previous j carries over. For example, with MULTI_GRID_COLUMN of length 2, two grids are
     * appended one after the other, with currentGridPos set to 0 and then 1.
     */
    private void initView() {
        for (int i = 0; i < TsouConfig.USER_DEFINED_TYPE.length; i++) {
            if (UserType.GRID == (TsouConfig.USER_DEFINED_TYPE[i]) && TsouConfig.MULTI_GRID) {
                int length = TsouConfig.MULTI_GRID_COLUMN.length;
                for (int j = 0; j < length; j++) {
                    AppShareData.currentGridPos = j;
                    TsouConfig.GRID_COLUMN = TsouConfig.MULTI_GRID_COLUMN[j];
                    TsouConfig.GRID_WIDTH = TsouConfig.MULTI_GRID_WIDTH[j];
                    TsouConfig.GRID_HEIGHT = TsouConfig.MULTI_GRID_HEIGHT[j];
                    TsouConfig.GRID_START = TsouConfig.MULTI_GRID_START[j];
                    TsouConfig.GRID_END = TsouConfig.MULTI_GRID_END[j];
                    TsouConfig.GRID_TOTAL_SCALE = TsouConfig.MULTI_GRID_TOTAL_SCALE[j];
                    // An optional array that is missing or too short yields -1, which typeGrid
                    // reads as "keep the layout's own background".
                    if (TsouRescourse.drawable.GRID_VIEW_BG_ARRAY != null && TsouRescourse.drawable.GRID_VIEW_BG_ARRAY.length > j) {
                        TsouRescourse.drawable.GRID_VIEW_BG = TsouRescourse.drawable.GRID_VIEW_BG_ARRAY[j];
                    } else {
                        TsouRescourse.drawable.GRID_VIEW_BG = -1;
                    }
                    if (TsouConfig.HORIZONTAL_SPACING_ARRAY != null && TsouConfig.HORIZONTAL_SPACING_ARRAY.length > j) {
                        TsouConfig.HORIZONTAL_SPACING = TsouConfig.HORIZONTAL_SPACING_ARRAY[j];
                    } else {
                        // Integer.MIN_VALUE is the sentinel that typeGrid checks to leave the
                        // grid's default spacing untouched.
                        TsouConfig.HORIZONTAL_SPACING = Integer.MIN_VALUE;
                    }
                    if (TsouConfig.VERTICAL_SPACING_ARRAY != null && TsouConfig.VERTICAL_SPACING_ARRAY.length > j) {
                        TsouConfig.VERTICAL_SPACING = TsouConfig.VERTICAL_SPACING_ARRAY[j];
                    } else {
                        TsouConfig.VERTICAL_SPACING = Integer.MIN_VALUE;
                    }
                    if (TsouConfig.MULTI_GRID_HAS_HEADER_TITLE != null && TsouConfig.MULTI_GRID_HAS_HEADER_TITLE.length > j) {
                        TsouConfig.GRID_HAS_HEADER_TITLE = TsouConfig.MULTI_GRID_HAS_HEADER_TITLE[j];
                    } else {
                        TsouConfig.GRID_HAS_HEADER_TITLE = false;
                    }
                    if (TsouConfig.MULTI_GRID_HEADER_TITLE != null && TsouConfig.MULTI_GRID_HEADER_TITLE.length > j) {
                        TsouConfig.GRID_HEADER_TITLE = TsouConfig.MULTI_GRID_HEADER_TITLE[j];
                    } else {
                        // A null title makes typeGrid fall back to the title of the channel at
                        // GRID_START.
                        TsouConfig.GRID_HEADER_TITLE = null;
                    }
                    type(TsouConfig.USER_DEFINED_TYPE[i]);
                }
            } else if (UserType.MULTI_RECOMMEND == (TsouConfig.USER_DEFINED_TYPE[i]) && TsouConfig.MULTI_MULTI_RECOMMEND) {
                // The loop count comes from MULTI_RECOMMEND_GRID_NUM_ARRAY, so the POS, NUM, LAYER
                // and VIEW arrays need at least that many entries.
                int length = TsouConfig.MULTI_RECOMMEND_GRID_NUM_ARRAY.length;
                for (int j = 0; j < length; j++) {
                    AppShareData.currentGridPos = j;
                    TsouConfig.MULTI_RECOMMEND_POS = TsouConfig.MULTI_RECOMMEND_POS_ARRAY[j];
                    TsouConfig.MULTI_RECOMMEND_NUM = TsouConfig.MULTI_RECOMMEND_NUM_ARRAY[j];
                    TsouConfig.MULTI_RECOMMEND_LAYER = TsouConfig.MULTI_RECOMMEND_LAYER_ARRAY[j];
                    TsouConfig.MULTI_RECOMMEND_GRID_NUM = TsouConfig.MULTI_RECOMMEND_GRID_NUM_ARRAY[j];
                    TsouConfig.MULTI_RECOMMEND_VIEW = TsouConfig.MULTI_RECOMMEND_VIEW_ARRAY[j];
                    type(TsouConfig.USER_DEFINED_TYPE[i]);
                }
            } else {
                type(TsouConfig.USER_DEFINED_TYPE[i]);
            }
        }
    }

    /**
     * 添加视图 *
     */
    private void type(UserType type) {
        // Builds one view for the given type, adds it to the container, and then applies the
        // CID-specific adjustments. Any exception from a builder, such as a failed reflective
        // constructor or a bad channel index, is printed and leaves v null.
        View v = null;
        try {
            switch (type) {
                case GRID:// 九宫格
                    v = typeGrid();
                    break;
                case LIST:
                    v = typeList();
                    break;
                case AD:
                    v = typeAD();
                    // Remembered so that the CID "685" block below can pair it with the next view.
                    adView = v;
                    break;
                case MULTI_RECOMMEND:// 多个推荐布局
                    v = typeRecommendList();
                    break;
                case SINGLE_RECOMMEND:// 单个推荐布局
                    v = typeRecommendSingle();
                    break;
                case METRO:// 地铁布局
                    v = typeMetro();
                    break;
                case LINE:// 流布局
                    v = typeLine();
                    break;
                case MENU:// 菜单
                    v = typeMenu();
                    break;
                case MENU_HOR:// 横版菜单
                    v = typeMenuHor();
                    break;
                case OTHER:// 其他:
                    v = typeOther();
                    break;
                case SEARCH:
                    v = typeSearch();
                    break;
                case GALLERY3D:
                    v = typeGallery3D();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A type with no case, or a builder that failed, still gets a visible placeholder TextView
        // that names the type. The double-brace initializer configures it inside an anonymous
        // subclass.
        if (v == null) {
            v = new TextView(mContext) {
                {
                    setText("还未实现！！！" + type.toString());
                    setTextColor(Color.BLACK);
                    setGravity(android.view.Gravity.CENTER);
                }
            };
        }
        // Adding the view first gives it layout params from the LinearLayout. Those are margin
        // params, so the casts below succeed.
        mContainer.addView(v);
        if (type == UserType.SEARCH && HelpClass.isEqual(TsouConfig.CID, "535", "659")) {
            // Pulls the search view upward over the preceding view and pads below it. For example,
            // with adLayoutHeight at 200px, the top margin becomes -190 and the bottom margin 140.
            int dimen = (int) mContext.getResources().getDimension(TsouRescourse.dimen.adLayoutHeight);
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = (int) (-dimen * 0.95);
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).bottomMargin = (int) (dimen * 0.7);
        }
        // For CID "545" the view is moved out of the container into the container's grandparent,
        // which must be a RelativeLayout. The container itself is removed, and the view is
        // centered with new RelativeLayout params. A ClassCastException here is not caught.
        if (TsouConfig.CID.equals("545")) {
            RelativeLayout father = (RelativeLayout) mContainer.getParent().getParent();
            mContainer.removeView(v);
            father.removeView(mContainer);
            father.addView(v);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            v.setLayoutParams(lp);
        }
        // currentGridPos is a static that is only set inside the multi loops. The AD view is
        // wrapped once, with the first view that follows it in USER_DEFINED_TYPE while it is 0.
        if (TsouConfig.CID.equals("685") && AppShareData.currentGridPos == 0 && adView != null && adView != v) {
            // Both views are removed from the container and re-added inside a vertical wrapper, so
            // the ad and the view that follows it share one boxed background.
            LinearLayout llLayout = new LinearLayout(mContext);
            llLayout.setOrientation(LinearLayout.VERTICAL);
            mContainer.removeView(adView);
            mContainer.removeView(v);
            llLayout.addView(adView);
            llLayout.addView(v);
            // Clearing adView makes this wrapping happen only once per stored ad.
            adView = null;
            // Adds a button below the pair. Its width is 95% of the screen width and its height is
            // that width times the fixed scale. For example, with sWidth 1080, width is 1026,
            // height is 97, and the left and right margins are 21 and 32.
            if (TsouConfig.SINGLE_NEWS) {
                float scale = 0.095315024F;
                final Button btn = new Button(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.width = (int) (StaticConstant.sWidth * 0.95);
                lp.height = (int) (lp.width * scale);
                lp.leftMargin = (int) (StaticConstant.sWidth * 0.02);
                lp.rightMargin = (int) (StaticConstant.sWidth * 0.03);
                btn.setLayoutParams(lp);
                btn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                btn.setBackgroundResource(R.drawable.bg_public);
                btn.setPadding(DimensionUtility.dip2px(mContext, 45), 0, 0, 0);
                btn.setText(R.string.btn_str);
                btn.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
                llLayout.addView(btn);
                // Requires the first channel to have at least one son. The first item of that
                // son's list is what the button shows.
                final ChannelBean bean = mChannelList.get(0).getSon().get(0);
                // Loads page 1 of the channel. Only a non-empty list is checked, not the status.
                // The first item's title then replaces the default text, and clicks open that
                // item's content page.
                mCommonAsyncTask.taskGetList(bean.getChid(), bean.getType(), bean.getTypeid(), "", 1, new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
                    @Override
                    public void onResult(ResultType statusCode, AsyncResult<TsouBean> result, Async.LoadedFrom from) {
                        if (result.list != null && result.list.size() > 0) {
                            btn.setText(result.list.get(0).getTitle());
                            btn.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Skip skip = new Skip(mContext);
                                    skip.skipToContentActivity(bean, result.list.get(0));
                                }
                            });
                        }
                    }
                });
            }
            llLayout.setBackgroundResource(R.drawable.bg_box);
            // The wrapper goes to the end of the container, after any views that are still in it.
            mContainer.addView(llLayout);
        }
    }

    /**
     * A 3D gallery over all top-level channels. Its height is four fifths of the screen width, for
     * example 864 for a width of 1080. The negative spacing makes neighbouring items overlap by
     * 40dp.
     */
    private View typeGallery3D() {
        GalleryFlow gf = new GalleryFlow(mContext);
        gf.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, StaticConstant.sWidth * 4 / 5));
        int dp = DimensionUtility.dip2px(mContext, 15);
        gf.setPadding(dp, dp, dp, dp);
        gf.setSpacing(DimensionUtility.dip2px(mContext, -40));
        Gallery3DAdapter adapter = new Gallery3DAdapter(mContext, mChannelList);
        gf.setAdapter(adapter);
        // Opens at adapter position 500 instead of 0.
        gf.setSelection(500);
        gf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Expects every item view to carry its ChannelBean as its tag. Clicking opens that
                // channel's list page.
                ChannelBean bean = (ChannelBean) view.getTag();
                Skip skip = new Skip(mContext);
                skip.skipToListActivity(bean);
            }
        });
        return gf;
    }

    /**
     * The configured class needs a public constructor that takes only a Context. Reflection
     * failures propagate to type(), which shows the placeholder.
     */
    private View typeSearch() throws Exception {
        BaseView v = TsouConfig.SEARCH_VIEW.getConstructor(Context.class).newInstance(mContext);
        return v.getView();
    }

    @SuppressWarnings("unchecked")
    private View typeOther() throws Exception {
        // Works like typeSearch, but the whole channel list is handed to the view as its data
        // source before the view is returned.
        BaseView v = TsouConfig.OTHER_VIEWE.getConstructor(Context.class).newInstance(mContext);
        AsyncResult<ChannelBean> result = new AsyncResult<ChannelBean>();
        result.list = mChannelList;
        v.setDataSource(result);
        return v.getView();
    }

    /**
     * LIST_RECOMMENT_POS picks the channel whose list intent drives the list view. With two
     * entries, for example {1, 2}, it picks the third son of the second channel. With one entry it
     * picks that top-level channel, and with any other length it picks the first channel. When it
     * is null, the view gets an empty Intent.
     */
    private View typeList() {
        final TsouListView v = new TsouListView(mContext);
        Intent intent = new Intent();
        if (TsouConfig.LIST_RECOMMENT_POS != null) {
            ChannelBean son = null;
            if (TsouConfig.LIST_RECOMMENT_POS.length == 2) {
                son = mChannelList.get(TsouConfig.LIST_RECOMMENT_POS[0]).getSon().get(TsouConfig.LIST_RECOMMENT_POS[1]);
            } else if (TsouConfig.LIST_RECOMMENT_POS.length == 1) {
                son = mChannelList.get(TsouConfig.LIST_RECOMMENT_POS[0]);
            } else {
                son = mChannelList.get(0);
            }
            intent = new Skip(mContext).getListIntent(son);
        }
        v.setIntent(intent);
        return v.getView();
    }

    @SuppressWarnings("unchecked")
    private View typeMenuHor() {
        // Receives every top-level channel at once; nothing is loaded asynchronously here.
        BaseView v = new MenuHorView(mContext);
        AsyncResult<ChannelBean> result = new AsyncResult<ChannelBean>();
        result.list = mChannelList;
        v.setDataSource(result);
        return v.getView();
    }

    private View typeMenu() {
        // The view gets an empty Intent and is switched to channel mode before its view is built.
        BaseView v = new MenuView(mContext);
        v.setIntent(new Intent());
        ((MenuView) v).isChannel(true);
        return v.getView();
    }

    private View typeLine() throws Exception {
        // Shows only the channels from index 6 onward. For example, 10 channels give the four at
        // indices 6 to 9. With fewer than 6 channels, subList throws, and type() shows the
        // placeholder.
        BaseView v = TsouConfig.LINE_VIEW.getConstructor(Context.class).newInstance(mContext);
        @SuppressWarnings("unchecked")
        AsyncResult<TsouBean> result = new AsyncResult();
        result.list = BaseView.sArray(mChannelList.subList(6, mChannelList.size()));
        v.setDataSource(result);
        return v.getView();
    }

    /**
     * @return 多个推荐布局
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private View typeRecommendList() throws Exception {
        // Reads the MULTI_RECOMMEND_* statics that initView set for the current j. The configured
        // class needs a (Context, Intent) constructor, and the grid count is also stored as a tag
        // on the returned view.
        Intent intent = new Intent();
        intent.putExtra("grid_num", TsouConfig.MULTI_RECOMMEND_GRID_NUM);
        intent.putExtra("num", TsouConfig.MULTI_RECOMMEND_NUM);
        BaseView v = TsouConfig.MULTI_RECOMMEND_VIEW.getConstructor(Context.class, Intent.class).newInstance(mContext, intent);
        v.getView().setTag(R.id.multi_recommend_num, TsouConfig.MULTI_RECOMMEND_GRID_NUM);
        ChannelBean bean = mChannelList.get(TsouConfig.MULTI_RECOMMEND_POS);
        // The remaining depth, one less than the configured TsouConfig value, goes into a view
        // tag. The async callbacks read the tag, so each view tracks its own depth. For example,
        // layer 3 descends two channel levels and then loads the list. Layer 0 or below loads
        // nothing.
        if (TsouConfig.MULTI_RECOMMEND_LAYER >= 2) {
            v.getView().setTag(R.id.multi_recommend_layer, TsouConfig.MULTI_RECOMMEND_LAYER - 1);
            recommendLayer2(v, bean);
        } else if (TsouConfig.MULTI_RECOMMEND_LAYER == 1) {
            // At layer 1 the chosen channel's own list is loaded with no descent. The view is
            // returned at once and filled when the task finishes.
            recommendLayer1(v, bean);
        }
        return v.getView();
    }

    /**
     * Fetches the sub-channels of bean and descends into one of them. CID "921" takes the last
     * sub-channel, and every other CID takes the first. For example, a configured layer of 2
     * stores tag 1, so after one fetch the son goes straight to recommendLayer1. A failed or empty
     * result ends the chain, and the view stays without data.
     */
    private void recommendLayer2(final BaseView v, ChannelBean bean) {
        String httpUrl = ServersPort.getInstance().Channel_List(bean.getChid());
        mCommonAsyncTask.taskInitChannel(httpUrl, new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
            @Override
            public void onResult(ResultType statusCode, AsyncResult<ChannelBean> result, Async.LoadedFrom from) {
                if (statusCode == ResultType.SUCCESS && result.list.size() != 0) {
                    ChannelBean son;
                    if (TsouConfig.CID.equals("921")) {
                        son = result.list.get(result.list.size() - 1);
                    } else {
                        son = result.list.get(0);
                    }
                    // The depth comes from the view's tag rather than from TsouConfig. By the time
                    // the callback runs, initView may already have overwritten
                    // MULTI_RECOMMEND_LAYER for a later j.
                    int layer = (Integer) v.getView().getTag(R.id.multi_recommend_layer);
                    if (layer >= 2) {
                        layer--;
                        v.getView().setTag(R.id.multi_recommend_layer, layer);
                        recommendLayer2(v, son);
                    } else {
                        recommendLayer1(v, son);
                    }
                }
            }
        });
    }

    /**
     * Loads page 1 of the channel's list. On success with items, the channel type is put into msg
     * so that the view receives it along with the list.
     */
    private void recommendLayer1(final BaseView v, final ChannelBean bean) {
        mCommonAsyncTask.taskGetList(bean.getChid(), bean.getType(), bean.getTypeid(), "", 1,
                new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
                    @Override
                    public void onResult(ResultType statusCode, AsyncResult<TsouBean> result, Async.LoadedFrom from) {
                        if (statusCode == ResultType.SUCCESS && result.list.size() != 0) {
                            result.msg = bean.getType();
                            v.setDataSource(result);
                        }
                    }
                });
    }

    /**
     * Embeds TypeMetroActivity through the LocalActivityManager, so the context must be an
     * ActivityGroup. The slice of channels passed to it is copied into a new ArrayList before it
     * is put into the intent.
     */
    private View typeMetro() {
        List<ChannelBean> list = new ArrayList<>();
        // The adjusted end is written back into TsouConfig, so later calls see it. For example,
        // START 0 with END -1 and 8 channels gives subList(0, 8). An END of exactly size - 1 is
        // kept and excludes the last channel.
        if (TsouConfig.METRO_END == -1 || TsouConfig.METRO_END > mChannelList.size() - 1) {
            TsouConfig.METRO_END = mChannelList.size();
        }
        list = AppShareData.channelList.subList(TsouConfig.METRO_START, TsouConfig.METRO_END);
        Intent intent = new Intent(mContext, TypeMetroActivity.class);
        intent.putExtra("DATA", new ArrayList<ChannelBean>(list));
        // Each embedded activity is started under an id with a random suffix from 0 to 999.
        View v = ((ActivityGroup) mContext).getLocalActivityManager().startActivity("activity" + new Random().nextInt(1000), intent).getDecorView();
        android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(lp);
        return v;
    }

    /**
     * Chooses the grid's channels from GRID_START and GRID_END, which initView may have set per
     * grid. Like typeMetro, it writes the clamped GRID_END back into TsouConfig.
     */
    private View typeGrid() {
        List<ChannelBean> list = new ArrayList<>();
        if (TsouConfig.GRID_END == -1 || TsouConfig.GRID_END > mChannelList.size() - 1) {
            TsouConfig.GRID_END = mChannelList.size();
        }
        // Equal bounds mean "show the sons of one channel". For example, START 3 and END 3 give
        // the children of channel 3, while START 2 and END 10 give top-level channels 2 to 9.
        if (TsouConfig.GRID_END == TsouConfig.GRID_START) {
            list = AppShareData.channelList.get(TsouConfig.GRID_START).getSon();
        } else {
            list = AppShareData.channelList.subList(TsouConfig.GRID_START, TsouConfig.GRID_END);
        }
        View view = View.inflate(mContext, R.layout.user_define_grid, null);
        if (TsouConfig.GRID_HAS_HEADER_TITLE) {
            TextView tvHeader = (TextView) view.findViewById(R.id.tvHeader);
            tvHeader.setVisibility(View.VISIBLE);
            if (TsouConfig.GRID_HEADER_TITLE == null) {
                // The fallback title is written back into TsouConfig.GRID_HEADER_TITLE, so it
                // stays set for later grids unless initView resets it.
                TsouConfig.GRID_HEADER_TITLE = AppShareData.channelList.get(TsouConfig.GRID_START).getTitle();
            }
            tvHeader.setText(TsouConfig.GRID_HEADER_TITLE);
        }
        MyGridView mGridView = (MyGridView) view.findViewById(R.id.gv);
        // Fixes the grid height to a ratio of its width. A zero layout width is replaced by the
        // screen width minus the horizontal padding. For example, a width of 1080 with no padding
        // and a scale of 0.5 gives a height of 540.
        if (TsouConfig.GRID_TOTAL_SCALE != -1) {
            ViewGroup.LayoutParams lp = mGridView.getLayoutParams();
            if (lp != null) {
                if (lp.width == 0) {
                    lp.width = StaticConstant.sWidth - mGridView.getPaddingLeft() - mGridView.getPaddingRight();
                }
                lp.height = (int) (lp.width * TsouConfig.GRID_TOTAL_SCALE) + mGridView.getPaddingTop() + mGridView.getPaddingBottom();
            }
        }
        if (TsouRescourse.drawable.GRID_VIEW_BG != -1) {
            mGridView.setBackgroundResource(TsouRescourse.drawable.GRID_VIEW_BG);
        }
        if (TsouConfig.HORIZONTAL_SPACING != Integer.MIN_VALUE) {
            mGridView.setHorizontalSpacing(DimensionUtility.dip2px(mContext, TsouConfig.HORIZONTAL_SPACING));
        }
        if (TsouConfig.VERTICAL_SPACING != Integer.MIN_VALUE) {
            mGridView.setVerticalSpacing(DimensionUtility.dip2px(mContext, TsouConfig.VERTICAL_SPACING));
        }
        // A BitmapDrawable with no bitmap draws nothing, so pressed items show no selector
        // highlight.
        mGridView.setSelector(new BitmapDrawable());
        mGridView.setNumColumns(TsouConfig.GRID_COLUMN);
        HomeGridAdapter mHomeGridAdapter = new HomeGridAdapter(mContext, list);
        // Tells the adapter which grid of a multi-grid setup it serves. Outside the multi loops
        // this is whatever value the last loop left.
        mHomeGridAdapter.setPos(AppShareData.currentGridPos);
        mHomeGridAdapter.calc(mGridView, list.size());
        mGridView.setAdapter(mHomeGridAdapter);
        return view;
    }

    /**
     * Shows the first item of the channel at SINGLE_RECOMMEND_POS. The view is returned empty and
     * filled when the list arrives.
     */
    private View typeRecommendSingle() throws Exception {
        @SuppressWarnings("unchecked")
        final BaseView v = TsouConfig.SINGLE_RECOMMEND_VIEW.getConstructor(Context.class).newInstance(mContext);
        final ChannelBean bean = mChannelList.get(TsouConfig.SINGLE_RECOMMEND_POS);
        mCommonAsyncTask.taskGetList(bean.getChid(), bean.getType(), bean.getTypeid(), "", 1,
                new Async.TaskStatusListener<AsyncResult<TsouBean>>() {
                    @Override
                    public void onResult(ResultType statusCode,
                                         AsyncResult<TsouBean> result, Async.LoadedFrom from) {
                        if (statusCode == ResultType.SUCCESS && result.list.size() != 0) {
                            // The channel's type is copied onto the item, and the item becomes the
                            // view's tag, so later handlers can read it from the view.
                            result.t = result.list.get(0);
                            result.t.setType(bean.getType());
                            v.setDataSource(result);
                            v.getView().setTag(result.t);
                        }
                    }
                });
        return v.getView();
    }

    @SuppressWarnings({"unchecked"})
    private View typeAD() throws Exception {
        // The ad height comes from the adLayoutHeight dimension, the same value that type() uses
        // to shift the search view.
        final ADLayout adLayout = TsouConfig.AD_LAYOUT.getConstructor(Context.class).newInstance(mContext);
        adLayout.setSelectRescource(TsouRescourse.drawable.adv_selected_point, TsouRescourse.drawable.adv_unselected_point);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        lp.height = (int) mContext.getResources().getDimension(TsouRescourse.dimen.adLayoutHeight);
        adLayout.setLayoutParams(lp);
        mCommonAsyncTask.taskInitAD(adLayout, null, new Async.TaskStatusListener<AsyncResult<ADBean>>() {
            @Override
            public void onResult(ResultType statusCode, AsyncResult<ADBean> result, Async.LoadedFrom from) {
                // The configuration flags are applied only after a successful load. A failed load
                // leaves the layout with its defaults.
                if (statusCode == ResultType.SUCCESS) {
                    if (!TsouConfig.HAS_AD_TITLE) {
                        adLayout.hideTitle();
                    }
                    if (!TsouConfig.HAS_AD_POINTS) {
                        adLayout.hidePoint();
                    }
                    if (TsouConfig.HAS_AD_NAV) {
                        adLayout.openNavigator();
                    }
                    if (TsouConfig.HAS_AD_AUTO_SCROLL) {
                        adLayout.openAutoScroll();
                    }
                    // The indicator-point layout must have FrameLayout params. Its gravity takes
                    // TsouConfig.AD_POINTS_POSITION.
                    FrameLayout.LayoutParams lpAd = (android.widget.FrameLayout.LayoutParams) adLayout.getADPointLayout().getLayoutParams();
                    lpAd.gravity = TsouConfig.AD_POINTS_POSITION;
                }
            }
        });
        return adLayout;
    }
}
