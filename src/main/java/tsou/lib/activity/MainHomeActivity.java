/*
 * Builds the app's home screen and fills it from cached or freshly loaded data. onCreate sets the
 * layout, init wires the title bars, logo, list, grid, pager and search box according to
 * TsouConfig flags, and getData then loads channels, weather, a software update check and ads.
 * Channel data is cached in AppShareData.channelList; when it is missing, an async task fills it
 * and calls channelDatahandle again, which builds one home layout chosen by TsouConfig.PAGE_TYPE.
 * mADLayout is shared state that init may replace with the extra title view, so later code checks
 * its type before use. Weather is fetched on background threads and shown through Handlers bound
 * to the UI thread, with results kept in AppShareData.
 */
package tsou.lib.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tsou.lib.R;
import tsou.lib.adapter.HomeGridAdapter;
import tsou.lib.adapter.HomeListAdapter;
import tsou.lib.adapter.MyExpandableListAdapter;
import tsou.lib.adapter.ViewPagerAdapter;
import tsou.lib.base.AppManager;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouApplication;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.DimensionUtility;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UpdateSoft;
import tsou.lib.util.WeatherUtil;
import tsou.lib.view.BaseView;
import tsou.widget.ADLayout;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

/**
 * Members used here but not declared here (mCommonAsyncTask, mContext, isUserLogin,
 * getLocalActivityManager) come from the superclass chain.
 */
public class MainHomeActivity extends TsouProtocolActivity {
    /**
     * mUserDefinedLayout receives metro or user-defined content, mHomeListContainer receives
     * user-defined content that needs no scroll parent, and mHorizontalLayout receives one image
     * per channel.
     */
    private LinearLayout mViewPagerPointsLayout, mUserDefinedLayout, mHorizontalLayout, mHomeListContainer;
    private ViewPager mViewPager;
    /**
     * Points at the same list as AppShareData.channelList once channelDatahandle has it; it is
     * null before that, so every type* layout method must run after that assignment.
     */
    private List<ChannelBean> mChannelBean;
    /**
     * One decor view per pager page, built by initPager; initPoint makes one point per entry, so
     * it must run after initPager.
     */
    private ArrayList<View> mPageViews;
    private ImageView mLogoView;
    private TextView mWeatherTextView;
    private RelativeLayout mHomeWeatherLayout;
    private ExpandableListView expandableListView;
    /**
     * Base of the weather request; getNewWeatherJson appends the city and a days parameter. It is
     * static so that static method can read it.
     */
    private static String mWeatherURL = "http://appserver.example/Weather/Weather?city=";
    /**
     * Set by channelDatahandle from TsouConfig.OTHER_POS each time channel data is handled.
     */
    public static ChannelBean sOtherBottom;
    private ListView mListView;
    private GridView mGridView;
    /**
     * Point i stands for page i of mViewPager; draw_Point depends on this one-to-one order.
     */
    private ArrayList<ImageView> mViewPagerPoints;
    private HomeGridAdapter mHomeGridAdapter;
    private HomeListAdapter mHomeListAdapter;
    private MyExpandableListAdapter mExpandableAdapter;
    /**
     * mWeatherImageView and mWeatherTextView are only assigned in init inside the
     * HAS_MAIN_BOTTOM_TAB branch, taken from whichever title view is shown; otherwise they stay
     * null.
     */
    private ImageView mWeatherImageView;
    // 图片
    private Drawable mWeatherDrawable;
    // 温度
    private String mWeatherTemp1;
    /**
     * Starts as a new ADLayout; with both HAS_MAIN_BOTTOM_TAB and HAS_EXTRA_TITLE it becomes the
     * extra title view, and the real ADLayout is then its child with id adLayout.
     */
    private View mADLayout;
    // The title view (MAIN_TITLE); its personal icon waits for the login's result.
    private BaseView mTitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before init, since init looks views up with findViewById, and
        // init must come before getData, which uses those views and mADLayout.
        super.onCreate(savedInstanceState);
        // 设置当前界面的布局
        setContentView(R.layout.main_home);
        System.out.println("-----------------MainHomeActivity-");
        // get Params
        init();
        // get Data
        getData();
    }

    /**
     * Looks up and configures every home view once; which title view carries the weather widgets
     * and the ad strip is decided here from the TsouConfig flags.
     */
    private void init() {
        // init
        mADLayout = new ADLayout(this);
        // 从ActivityLayout中获取布局的源,然后将其嵌入到当前布局中
        View mainExtraTitle = findViewById(R.id.main_extra_title);
        // The extra title's parent is expected to carry margin layout params; its top margin is
        // set from the homeTopMargin dimension and the parent is redrawn.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((View) mainExtraTitle.getParent())
                .getLayoutParams();
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(TsouRescourse.dimen.homeTopMargin), 0, 0);
        ((View) mainExtraTitle.getParent()).invalidate();
        ViewGroup mainTitleLayout = (ViewGroup) findViewById(R.id.home_title_layout);
        try {
            // The title view class is built by reflection through a constructor taking a Context;
            // any exception is swallowed, leaving mTitleView null and nothing added to
            // mainTitleLayout.
            BaseView baseView = TsouConfig.MAIN_TITLE.getConstructor(Context.class).newInstance(this);
            mTitleView = baseView;
            View mainView = baseView.getView();
            mainTitleLayout.addView(mainView);
            // The title stays in the hierarchy even when hidden, so its inner views can still be
            // found below.
            if (!TsouConfig.IS_HOME_TITLE_VISIBLE) {
                mainView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // 获取RelativeLayout中的真实布局
        mHomeWeatherLayout = (RelativeLayout) findViewById(R.id.homeWeatherLayout);
        // With a bottom tab bar the main title shows the weather and the extra title is hidden; if
        // HAS_EXTRA_TITLE is also set the roles swap: the extra title shows the weather, logo and
        // buttons, the main title is hidden, and mADLayout becomes the extra title.
        if (TsouConfig.HAS_MAIN_BOTTOM_TAB) {
            mWeatherImageView = ((ImageView) mainTitleLayout.findViewById(R.id.main_weather_img));
            mWeatherTextView = (TextView) mainTitleLayout.findViewById(R.id.main_weather_text);
            mainExtraTitle.setVisibility(View.GONE);
            mainTitleLayout.setVisibility(View.VISIBLE);
            if (TsouConfig.HAS_EXTRA_TITLE) {
                // From here on typeAd and getData reach the ad strip through
                // findViewById(R.id.adLayout) inside this view.
                mADLayout = mainExtraTitle;
                mWeatherImageView = (ImageView) mainExtraTitle.findViewById(R.id.main_weather_img);
                mWeatherTextView = (TextView) mainExtraTitle.findViewById(R.id.main_weather_text);
                mainExtraTitle.setVisibility(View.VISIBLE);
                mainTitleLayout.setVisibility(View.GONE);
                // logo
                ((ImageView) findViewById(R.id.main_extra_logo)).setImageResource(TsouRescourse.drawable.logo);
                // 设置按钮
                mainExtraTitle.findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MainHomeActivity.this, MainSettingActivity.class));
                    }
                });
                // 个人中心按钮
                mainExtraTitle.findViewById(R.id.btn_personal).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A logged-in user goes straight to the personal center; otherwise the
                        // login/register screen opens with TASK_SPECIAL_PERSONAL as its task. Both
                        // intents pass ExtraHasBack true.
                        if (isUserLogin()) {
                            startActivity(new Intent(MainHomeActivity.this, PersonalCenterActivity.class).putExtra(
                                    "ExtraHasBack", true));
                        } else
                            // 启动登陆注册页面
                            startActivity(new Intent(MainHomeActivity.this, LoadOrRegister.class).putExtra(
                                    "Extra", LoadOrRegister.TASK_SPECIAL_PERSONAL).putExtra(
                                    "ExtraHasBack", true));
                    }
                });
                // 搜索按钮
                mainExtraTitle.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MainHomeActivity.this, MainSearchActivity.class));
                    }
                });
            }
        }
        // The logo and its parent's header background both come from TsouRescourse.
        mLogoView = (ImageView) findViewById(R.id.home_logo);
        // 主页公司logo图片
        mLogoView.setImageResource(TsouRescourse.drawable.logo);
        // 主页Logo的背景
        ((View) mLogoView.getParent()).setBackgroundResource(TsouRescourse.drawable.bg_header);
        mViewPager = (ViewPager) findViewById(R.id.home_viewPager);
        mViewPagerPointsLayout = (LinearLayout) findViewById(R.id.home_viewPagerPoint);
        mListView = (ListView) findViewById(R.id.home_listView);
        // Divider height 0 removes the list's separators; the list stays hidden until typeVertical
        // shows it.
        mListView.setVerticalScrollBarEnabled(true);
        mListView.setDividerHeight(0);
        // Created here but only filled with channels in typeVertical.
        mHomeListAdapter = new HomeListAdapter(this, getWindowManager());
        mGridView = (GridView) findViewById(R.id.home_gridView);
        // The column count comes from TsouConfig.GRID_COLUMN, so the grid adapter's cells are laid
        // out in that many columns.
        mGridView.setNumColumns(TsouConfig.GRID_COLUMN);
        mHomeListContainer = (LinearLayout) findViewById(R.id.home_listContainer);
        expandableListView = (ExpandableListView) findViewById(R.id.home_expandableListView);
        mUserDefinedLayout = (LinearLayout) findViewById(R.id.home_container);
        mHorizontalLayout = (LinearLayout) findViewById(R.id.home_horizontalLinearLayout);
        // listener
        if (TsouConfig.HAS_WEATHER_CLICKEABLE) {
            // onWeatherClick is a field initialised when the activity is constructed, before
            // onCreate, so it is already set here.
            mWeatherImageView.setOnClickListener(onWeatherClick);
            mWeatherTextView.setOnClickListener(onWeatherClick);
        }
        // Applied after the bottom-tab logic, so this flag can hide the main title even when that
        // branch made it visible.
        if (!TsouConfig.HAS_HOME_TITLE_BAR) {
            mainTitleLayout.setVisibility(View.GONE);
        }
        // SearchView
        if (TsouConfig.HAS_HOME_INCLUDE_SEARCH) {
            // The search box is only shown and wired when HAS_HOME_INCLUDE_SEARCH is set.
            findViewById(R.id.home_search_Layout).setVisibility(View.VISIBLE);
            // 文本编辑完成回调
            ((EditText) findViewById(R.id.home_search_EditText)).setOnEditorActionListener(new TextView.OnEditorActionListener() {

                // For an IME action the key event is null, so it is null-checked before reading; a
                // search action or an Enter key release both count as a search.
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // 搜索按钮被点击 或 回车按钮被点击
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || (event != null && event.getAction() == KeyEvent.ACTION_UP
                                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        // The text is trimmed, so input of only spaces becomes empty and falls
                        // through to the toast instead of opening the list.
                        if (v != null) {
                            // 获取搜索的值
                            String key = v.getText().toString().trim();
                            // 搜索的值是否为空判断
                            if (!TextUtils.isEmpty(key)) {
                                // 搜索值传递TsouListActivity
                                Intent intent = new Intent(MainHomeActivity.this, TsouListActivity.class);
                                // 添加扩展参数,搜索
                                intent.putExtra("ExtraType", TypeConstant.SEARCH);
                                // 添加扩展参数,标题
                                intent.putExtra("ExtraTitle", getString(R.string.grabble));
                                // 添加扩展参数,搜索键名
                                intent.putExtra("Extra", key);
                                // 打开TsouListActivity
                                startActivity(intent);
                                // Returning here skips the toast below, which is only reached when
                                // the trimmed key is empty.
                                return true;
                            }
                        }
                        // 如果搜索值为空，提示输入
                        Toast.makeText(MainHomeActivity.this, R.string.home_text_notice, Toast.LENGTH_SHORT).show();
                    }
                    // Every editor action is reported as handled, including Enter key presses
                    // other than the release, which do nothing.
                    return true;
                }
            });
        }
    }

    /**
     * Steps run in order: channels, weather, update check, ads. All share one try block that only
     * prints the stack trace, so an exception in one step skips the steps after it.
     */
    private void getData() {
        try {
            channelDatahandle();
            // 天气
            if (TsouConfig.HAS_WEATHER) {
                // loadNewWeatherInfo fetches once now; with a fixed city the location callback
                // later refreshes through loadWeatherInfo instead.
                mHomeWeatherLayout.setVisibility(View.VISIBLE);
                loadNewWeatherInfo();
                // actualize weather
                if (TsouConfig.IS_HOME_WEATHER_FIXED)
                    ((TsouApplication) getApplication()).setNotifyLocation(new TsouApplication.NotifyLocation() {

                        @Override
                        public void knowLocation() {
                            // Weather loaded for an earlier city is not reused.
                            AppShareData.weatherBean = null;
                            // With weatherBean cleared, loadWeatherInfo's cache check always
                            // fails, so it always fetches for the newly known location.
                            loadWeatherInfo();
                        }
                    });
            } else {
                // Without HAS_WEATHER the whole weather block is hidden and no weather request is
                // made.
                mHomeWeatherLayout.setVisibility(View.GONE);
            }
            // 更新新版本
            (new UpdateSoft.UpdateSoftware(this)).execute();
            // 广告加载
            if (TsouConfig.HAS_AD) {
                // mADLayout is either the ADLayout itself or the extra title view holding an
                // ADLayout with id adLayout; the task gets whichever applies.
                ADLayout adLayout = null;
                if (mADLayout instanceof ADLayout) {
                    adLayout = (ADLayout) mADLayout;
                } else {
                    adLayout = (ADLayout) mADLayout.findViewById(R.id.adLayout);
                }
                // AD
                mCommonAsyncTask.taskInitAD(adLayout, null, new Async.TaskStatusListener<AsyncResult<ADBean>>() {
                    // Only a SUCCESS status hands the list to typeAd; any other status leaves the
                    // ad strip as it is.
                    @Override
                    public void onResult(AsyncResult.ResultType status, AsyncResult<ADBean> t,
                            Async.LoadedFrom loadedFrom) {
                        // 完成拉取数据
                        if (AsyncResult.ResultType.SUCCESS == status) {
                            // assign data
                            typeAd(t.list);
                        }
                    }
                });
            } else {
                // Only a stand-alone ADLayout is hidden; the extra title view is left visible
                // because it also holds the logo and the title buttons.
                if (mADLayout instanceof ADLayout) {
                    mADLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 栏目数据处理
     */
    private void channelDatahandle() {
        // Works in two passes: with no cached channel list it starts an async load and returns; on
        // success it stores the list and calls itself, now taking the else branch. On failure
        // nothing further happens.
        if (null == AppShareData.channelList) {
            mCommonAsyncTask.taskInitChannel(null, new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
                @Override
                public void onResult(AsyncResult.ResultType status, AsyncResult<ChannelBean> result,
                        Async.LoadedFrom loadedFrom) {
                    // 完成拉取数据
                    if (AsyncResult.ResultType.SUCCESS == status) {
                        // assign data
                        AppShareData.channelList = result.list;
                        // Re-entering here builds the layout with the freshly cached list.
                        channelDatahandle();
                    }
                }
            });
        } else {
            // 获取首页栏目数据
            mChannelBean = AppShareData.channelList;
            // 二级栏目
            if (null == TsouConfig.OTHER_POS) {
                // 最后一个栏目
                sOtherBottom = AppShareData.channelList.get(mChannelBean.size() - 1);
            } else if (TsouConfig.OTHER_POS.length == 1) {
                // A one-element OTHER_POS picks that top-level channel; a longer one reads two
                // levels, so {2, 1} gives the son at index 1 of channel 2. A null OTHER_POS
                // (above) takes the last channel, such as index 4 of five.
                sOtherBottom = AppShareData.channelList.get(TsouConfig.OTHER_POS[0]);
            } else {
                // 获取二级栏目首页的二级栏目bean
                sOtherBottom = AppShareData.channelList.get(TsouConfig.OTHER_POS[0]).getSon()
                        .get(TsouConfig.OTHER_POS[1]);
            }
            // 根据首页样式选择执行哪个方法
            switch (TsouConfig.PAGE_TYPE) {
                // Exactly one layout builder runs; an unmatched PAGE_TYPE leaves all home
                // containers as inflated.
                case PAGER:
                    typePager();
                    break;
                case HORIZONTAL:
                    typeHorizontal();
                    break;
                case VERTICAL:
                    typeVertical();
                    break;
                case EXPANDABLE:
                    typeExpandableList();
                    break;
                case GRID:
                    typeGrid();
                    break;
                case METRO:
                    typeMetro();
                    break;
                case USER_DEFINED:
                    typeUserDefined();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 天气信息提取
     */
    private void loadWeatherInfo() {
        // Created on the calling thread, so handleMessage runs there; it reads the bean and the
        // two fields the worker thread filled before sending its message.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 显示图片
                mWeatherImageView.setBackgroundDrawable(mWeatherDrawable);
                // 显示城市与温度
                mWeatherTextView.setText("\t\t" + AppShareData.weatherBean.getCityName() + "\n" + mWeatherTemp1);
                super.handleMessage(msg);
            };
        };
        // Fetching only happens when no bean is cached or its temp1 is null or empty; otherwise
        // the cached bean is reused and only redisplayed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 如果天气对象为空，或者天气对象的温度为空
                if (AppShareData.weatherBean == null || AppShareData.weatherBean.getTemp1() == null
                        || "".equals(AppShareData.weatherBean.getTemp1())) {
                    String city = null;
                    // A fixed-weather build uses the located city from StaticConstant.city,
                    // otherwise the weather string resource; an empty city from either falls back
                    // to that resource.
                    if (TsouConfig.IS_HOME_WEATHER_FIXED) {
                        city = StaticConstant.city;
                    } else {
                        city = getString(TsouRescourse.string.weather);
                    }
                    // url获取当前选中的城市名称的json数据，并放入AppShareData.weatherBean存储
                    AppShareData.weatherBean = WeatherUtil.getWeatherJson((HelpClass.isEmpty(city)
                            ? getString(TsouRescourse.string.weather) : city), MainHomeActivity.this);
                }
                // Any exception while building the image or reading the bean is swallowed, no
                // message is sent, and the views keep their old content.
                try {
                    // 如果天气对象不为空 并且 温度信息不为空（检查是否成功）
                    if (AppShareData.weatherBean != null && !"".equals(AppShareData.weatherBean.getTemp1())
                            && AppShareData.weatherBean.getTemp1() != null) {
                        // The icon is chosen from the bean's weather text; mContext comes from the
                        // superclass.
                        mWeatherDrawable = WeatherUtil.getWeatherImgId(AppShareData.weatherBean.getWeather(),
                                mContext);
                        // 获取天气信息
                        mWeatherTemp1 = AppShareData.weatherBean.getTemp1();
                        // The message carries no data; the handler reads mWeatherDrawable,
                        // mWeatherTemp1 and AppShareData.weatherBean directly.
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {

                }
            }
        }).start();
    }

    /**
     * 传回当地的天气信息
     */
    private void loadNewWeatherInfo() {
        // Unlike loadWeatherInfo, this always fetches and keeps the result in
        // AppShareData.weatherJsonBean; the handler formats it on the UI thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                WeatherJsonBean mWeatherBean = AppShareData.weatherJsonBean;
                // The text layout depends on TsouConfig.CID: some IDs show status and/or
                // temperature with the city on the second line, and any other ID shows the city
                // first, then the temperature.
                if (TsouConfig.CID.equals("819")) {
                    mWeatherTextView.setText(mWeatherBean.getWeather0().getStatus() + "\t"
                            + mWeatherBean.getWeather0().getTemperature() + "\n" + mWeatherBean.getCity().getCity());
                } else if (TsouConfig.CID.equals("820")) {
                    mWeatherTextView.setText("\t" + mWeatherBean.getWeather0().getTemperature() + "\n\t\t\t"
                            + mWeatherBean.getCity().getCity());
                } else if (TsouConfig.CID.equals("791") || TsouConfig.CID.equals("818")) {
                    mWeatherTextView.setText("天气:" + mWeatherBean.getWeather0().getStatus() + "\n"
                            + mWeatherBean.getCity().getCity());
                } else if (TsouConfig.CID.equals("921")) {
                    mWeatherTextView.setText(mWeatherBean.getWeather0().getTemperature() + "\n"
                            + mWeatherBean.getCity().getCity());
                } else {
                    mWeatherTextView.setText("\t\t\t" + mWeatherBean.getCity().getCity() + "\n\t"
                            + mWeatherBean.getWeather0().getTemperature());
                }
                Uri uri = Uri.parse("android.resource://" + getPackageName() + "/"
                        + getResources().getIdentifier(mWeatherBean.getWeather0().getLogo(), "raw", getPackageName()));
                mWeatherImageView.setImageURI(uri);
                // 设置天气图片大小
                mWeatherImageView.getLayoutParams().height = mWeatherImageView.getLayoutParams().width = (DimensionUtility.dip2px(mContext, 28));
                // Width and height were both set to 28dp just above, then the view is redrawn.
                mWeatherImageView.invalidate();
                super.handleMessage(msg);
            };
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                String city;
                if (TsouConfig.IS_HOME_WEATHER_FIXED) {
                    city = StaticConstant.city;
                } else {
                    city = getString(TsouRescourse.string.weather);
                }
                // Days is always "0" here; the city is chosen the same way as in loadWeatherInfo.
                AppShareData.weatherJsonBean = getNewWeatherJson((HelpClass.isEmpty(city)
                        ? getString(TsouRescourse.string.weather) : city), "0", MainHomeActivity.this);
                // The message is only sent when a bean with a weather0 entry came back, so the
                // handler can read getWeather0 without a check.
                if (AppShareData.weatherJsonBean != null && AppShareData.weatherJsonBean.getWeather0() != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * 获取新的天气预报
     * 
     * @param cityId
     * @param days
     * @param context
     * @return
     */
    public static WeatherJsonBean getNewWeatherJson(final String cityId, final String days,
            final Context context) {
        // Issues an HTTP GET on the base URL plus the city and days, for example city X and days
        // "0" give "...city=X&days=0", and parses the JSON with Gson. A null or empty body, or any
        // exception, yields null.
        WeatherJsonBean mWeather = null;
        // 天气完整URL
        String urlStr = mWeatherURL + cityId + "&days=" + days;
        try {
            String weatherJSON = Protocol.getInstance(context).getHttpGet(urlStr);
            if ((weatherJSON != null) && (!weatherJSON.equals(""))) {
                mWeather = (new Gson()).fromJson(weatherJSON, new TypeToken<WeatherJsonBean>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For two CID values the parsed city name is overwritten with a fixed string, only when a
        // bean and its city object exist.
        if (TsouConfig.CID.equals("685") && mWeather != null && mWeather.getCity() != null) {
            mWeather.getCity().setCity("\u7852\u90fd");
        }
        if (TsouConfig.CID.equals("819") && mWeather != null && mWeather.getCity() != null) {
            mWeather.getCity().setCity("\u6cf0\u5c71");
        }
        return mWeather;
    }

    /**
     * 广告数据处理
     * 
     * @param activitys
     */
    private void typeAd(final List<ADBean> activitys) {
        // 如果有广告数据
        if ((activitys != null) && (activitys.size() > 0)) {
            // A null or empty list changes nothing. A stand-alone ADLayout only gets its title
            // hidden and its point gravity set; the ADLayout inside the extra title receives the
            // data and has each feature toggled by its TsouConfig flag.
            if (mADLayout instanceof ADLayout) {
                // 进行相应的显示
                ADLayout adLayout = ((ADLayout) mADLayout);
                adLayout.hideTitle();
                // The cast means the point layout's params must be FrameLayout params; their
                // gravity comes from AD_POINTS_POSITION.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adLayout.getADPointLayout()
                        .getLayoutParams();
                params.gravity = TsouConfig.AD_POINTS_POSITION;
            } else {
                // Same lookup as in getData, since mADLayout is the extra title view in this
                // branch.
                ADLayout adLayout = (ADLayout) mADLayout.findViewById(R.id.adLayout);
                // 设置数据
                adLayout.setDataSource(activitys);
                // 根据需要显示标题
                if (!TsouConfig.HAS_AD_TITLE) {
                    adLayout.hideTitle();
                }
                // 根据需要现实分页点
                if (!TsouConfig.HAS_AD_POINTS) {
                    adLayout.hidePoint();
                }
                // 根据需要开启导航
                if (TsouConfig.HAS_AD_NAV) {
                    adLayout.openNavigator();
                }
                // 根据需要开启自动滚动
                if (TsouConfig.HAS_AD_AUTO_SCROLL) {
                    adLayout.openAutoScroll();
                }
                // 设置分页点位置
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adLayout.getADPointLayout()
                        .getLayoutParams();
                params.gravity = TsouConfig.AD_POINTS_POSITION;
            }
        }
    }

    /**
     * 轮转带类型
     */
    private void typePager() {
        // initPager must run first, because initPoint sizes its points from mPageViews; the ad
        // view is inserted at index 0 of the pager's parent, above the pager.
        initPager();
        initPoint();
        mViewPager.setVisibility(View.VISIBLE);
        ((ViewGroup) mViewPager.getParent()).setVisibility(View.VISIBLE);
        ((ViewGroup) mViewPager.getParent()).addView(getLinearLayoutADLayout(), 0);
        // Page 0 is selected to match initPoint, which highlights the first point.
        mViewPager.setAdapter(new ViewPagerAdapter(mPageViews));
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Keeps the highlighted point in step with the selected page.
            public void onPageSelected(int arg0) {
                draw_Point(arg0);
            }
        });
    }

    /**
     * 横向滑动类型
     */
    private void typeHorizontal() {
        ((View) mHorizontalLayout.getParent().getParent()).setVisibility(View.VISIBLE);
        ((ViewGroup) mHorizontalLayout.getParent().getParent().getParent().getParent()).setVisibility(View.VISIBLE);
        ((ViewGroup) mHorizontalLayout.getParent().getParent().getParent()).addView(getLinearLayoutADLayout(), 0);
        // One params object is shared by all channel images. Width splits the screen into
        // HORIZONTAL_NUM columns after the gaps: with sWidth 720, HORIZONTAL_NUM 4 and
        // HORIZONTAL_MARGIN 10, (720 - 3 * 2 * 10) / 4 = 165.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        params.width = (StaticConstant.sWidth - (TsouConfig.HORIZONTAL_NUM - 1) * 2 * TsouConfig.HORIZONTAL_MARGIN)
                / TsouConfig.HORIZONTAL_NUM;
        for (int i = 0; i < mChannelBean.size(); i++) {
            final XImageView imageView = new XImageView(this);
            imageView.setLayoutParams(params);
            mHorizontalLayout.addView(imageView);
            // The tag stores the channel index, which the click listener reads back to pick the
            // channel for Skip.
            imageView.setTag(i);
            imageView.setImageURL(mChannelBean.get(i).getLogo(), true);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = (Integer) v.getTag();
                    new Skip(MainHomeActivity.this).skipToListActivity(mChannelBean.get(position));
                }
            });
        }
    }

    /**
     * 纵向滑动类型
     */
    private void typeVertical() {
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        mListView.setVisibility(View.VISIBLE);
        ((ViewGroup) mListView.getParent()).setVisibility(View.VISIBLE);
        mListView.addHeaderView(getAbsListADLayout());
        // The adapter gets the same channel list that mChannelBean points at.
        mHomeListAdapter.refresh(mChannelBean);
        mListView.setAdapter(mHomeListAdapter);
    }

    /**
     * 分组类型
     */
    private void typeExpandableList() {
        // The adapter is built from the activity alone; every group is expanded at once, and group
        // clicks are consumed so groups cannot collapse.
        expandableListView.setVisibility(View.VISIBLE);
        ((ViewGroup) expandableListView.getParent()).setVisibility(View.VISIBLE);
        expandableListView.addHeaderView(getAbsListADLayout());
        mExpandableAdapter = new MyExpandableListAdapter(this);
        expandableListView.setAdapter(mExpandableAdapter);
        expandableListView.setGroupIndicator(null);
        // 展开列表
        for (int i = 0; i < mExpandableAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        // 禁止折叠列表
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks the click as handled, so the list never toggles the group.
                return true;
            }
        });
        // 首次触摸时刷新一次列表
        expandableListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The null tag marks the first touch; the adapter is refreshed once, tag 1 stops
                // later refreshes, and returning false lets the list still scroll.
                if (v.getTag() == null) {
                    mExpandableAdapter.notifyDataSetChanged();
                    v.setTag(1);
                }
                return false;
            }
        });
    }

    /**
     * 网格类型
     */
    private void typeGrid() {
        // The grid's grandparent is made visible and the ad view goes at index 0 of its parent,
        // above the grid.
        mGridView.setVisibility(View.VISIBLE);
        ((ViewGroup) mGridView.getParent().getParent()).setVisibility(View.VISIBLE);
        ((ViewGroup) mGridView.getParent()).addView(getLinearLayoutADLayout(), 0);
        mHomeGridAdapter = new HomeGridAdapter(this);
        // calc sizes the cells; without it they stay 0 high.
        mHomeGridAdapter.calc((MyGridView) mGridView, mHomeGridAdapter.getCount());
        // The adapter is set after calc has sized the cells; the cast above requires the layout's
        // grid to be a MyGridView.
        mGridView.setAdapter(mHomeGridAdapter);
    }

    /**
     * 地铁类型
     */
    private void typeMetro() {
        // The ad view goes first, then the decor view of an embedded TypeMetroActivity fills the
        // container at full size.
        mUserDefinedLayout.setVisibility(View.VISIBLE);
        ((ViewGroup) mUserDefinedLayout.getParent()).setVisibility(View.VISIBLE);
        // 添加广告布局,index=0,为第一条目
        mUserDefinedLayout.addView(getLinearLayoutADLayout(), 0);
        // 启动Metro界面
        View view = getLocalActivityManager()
                .startActivity("activity" + new Random().nextInt(1000), new Intent(this, TypeMetroActivity.class))
                .getDecorView();
        // 设置布局参数
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The local activity id is "activity" plus a random number from 0 to 999, for example
        // "activity417".
        mUserDefinedLayout.addView(view);
    }

    /**
     * 自定义类型
     */
    private void typeUserDefined() {
        // If no entry in USER_DEFINED_TYPE needs its own scrolling, content goes into
        // mHomeListContainer; otherwise it goes into mUserDefinedLayout, whose parent is also
        // shown.
        if (!isNeedScrollParent()) {
            mHomeListContainer.setVisibility(View.VISIBLE);
            new UserDefinedUtils(mHomeListContainer).getView();
        } else {
            mUserDefinedLayout.setVisibility(View.VISIBLE);
            ((ViewGroup) mUserDefinedLayout.getParent()).setVisibility(View.VISIBLE);
            new UserDefinedUtils(mUserDefinedLayout).getView();
        }
    }

    /**
     * @return true:当自定义页面需要在外层加入可滚动的父布局时返回true
     */
    private boolean isNeedScrollParent() {
        // True unless some USER_DEFINED_TYPE entry is LIST, MENU or PAGER; {GRID, LIST} stops at
        // index 1 with false, and an empty array gives true.
        boolean result = true;
        for (int i = 0; i < TsouConfig.USER_DEFINED_TYPE.length; i++) {
            TsouConfig.UserType userType = TsouConfig.USER_DEFINED_TYPE[i];
            if (userType == TsouConfig.UserType.LIST || userType == TsouConfig.UserType.MENU
                    || userType == TsouConfig.UserType.PAGER) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Type ADLayout应该添加的具体位置
     * 
     * @return
     */
    private View getLinearLayoutADLayout() {
        // With an extra title the ad strip already lives in the title, so an empty View stands in
        // its place; otherwise mADLayout itself is returned with LinearLayout params.
        View result;
        if (TsouConfig.HAS_EXTRA_TITLE) {
            result = new View(this);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.height = (int) getResources().getDimension(TsouRescourse.dimen.adLayoutHeight);
            // 布局参数
            mADLayout.setLayoutParams(params);
            // The params object was already set on mADLayout, so this later margin change still
            // applies to it. With sWidth 720 and padding 10, (700 / 3 / 155 * 80 + 10) is about
            // 130.4, giving a bottom margin of -130.
            if (TsouConfig.HAS_AD_DY) {
                int padding = (int) getResources().getDimension(TsouRescourse.dimen.grid_padding);
                params.setMargins(0, 0, 0, (int) -((StaticConstant.sWidth - padding * 2) / 3f / 155 * 80 + padding));
            }
            result = mADLayout;
        }
        return result;
    }

    /**
     * Type ADLayout应该添加的具体位置
     * 
     * @return
     */
    private View getAbsListADLayout() {
        // Same choice as getLinearLayoutADLayout, but with AbsListView params because the result
        // becomes a list header.
        View result;
        if (TsouConfig.HAS_EXTRA_TITLE) {
            result = new View(this);
        } else {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            params.height = (int) getResources().getDimension(TsouRescourse.dimen.adLayoutHeight);
            mADLayout.setLayoutParams(params);
            result = mADLayout;
        }
        return result;
    }

    /**
     * 初始化轮转带
     */
    private void initPager() {
        // 取到首页栏目最大个数
        int count = mChannelBean.size();
        // Page count is the ceiling of channels over PAGE_COUNT: 10 channels with PAGE_COUNT 4
        // give 3 pages, the last holding 2. PAGE_COUNT must be positive.
        int pagecount = TsouConfig.PAGE_COUNT;
        int TotalPage = 0;
        if (count % pagecount == 0) {
            TotalPage = count / pagecount;
        } else {
            TotalPage = count / pagecount + 1;
        }
        int page = 0;
        mPageViews = new ArrayList<View>();
        // 如果类型是表格
        if (TsouConfig.PAGER_SHOW_TYPE == TsouConfig.UserType.GRID) {
            for (int i = 0; i < TotalPage; i++) {
                // 序列化首页轮转带的每屏布局数据
                List<ChannelBean> data = new ArrayList<ChannelBean>();
                // Takes up to PAGE_COUNT channels starting at page * PAGE_COUNT, stopping at the
                // list end: page 2 of the example above gets indices 8 and 9.
                for (int j = 0 + page * TsouConfig.PAGE_COUNT, k = 0; j < mChannelBean.size()
                        && k < TsouConfig.PAGE_COUNT; k++, j++) {
                    data.add(mChannelBean.get(j));
                }
                Intent intent = new Intent(this, TypePagerActivity.class);
                intent.putExtra("DATA", (Serializable) data);
                // Each page is an embedded TypePagerActivity with id "activity" plus the page
                // number, and its decor view becomes the page.
                mPageViews.add(getLocalActivityManager().startActivity("activity" + page, intent).getDecorView());
                page++;
            }
        } else if (TsouConfig.PAGER_SHOW_TYPE == TsouConfig.UserType.METRO) {
            // Each metro page gets the whole channel list plus its page index as ExtraPosition. A
            // PAGER_SHOW_TYPE other than GRID or METRO builds no pages, leaving mPageViews empty.
            for (int i = 0; i < TotalPage; i++) {
                Intent intent = new Intent(this, TypeMetroActivity.class);
                intent.putExtra("ExtraPosition", page);
                intent.putExtra("DATA", (Serializable) AppShareData.channelList);
                View v = getLocalActivityManager().startActivity("activity" + page, intent).getDecorView();
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                mPageViews.add(v);
                page++;
            }
        }
    }

    /**
     * 轮转带的分页点
     */
    private void initPoint() {
        // Clears any earlier points and adds one per page, 4 by 4 px with 8 px side margins, drawn
        // with bg_roll.
        mViewPagerPoints = new ArrayList<ImageView>();
        mViewPagerPointsLayout.setVisibility(TsouConfig.IS_HOME_SHOW_POINT ? View.VISIBLE : View.GONE);
        mViewPagerPointsLayout.removeAllViews();
        // 加入分页点
        for (int i = 0; i < mPageViews.size(); i++) {
            ImageView images = new ImageView(this);
            // 布局的宽度和高度
            images.setLayoutParams(new ViewGroup.LayoutParams(4, 4));
            // 给分页点配图样
            images.setBackgroundResource(R.drawable.bg_roll);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 8;
            layoutParams.rightMargin = 8;
            // 将分页点加入
            mViewPagerPointsLayout.addView(images, layoutParams);
            if (i == 0) {
                // The first point is switched to bg_roll2 to mark page 0, matching the pager's
                // initial item.
                images.setBackgroundResource(R.drawable.bg_roll2);
            }
            mViewPagerPoints.add(images);
        }
    }

    /**
     * 当前点滑动
     * 
     * @param current
     */
    public void draw_Point(int current) {
        // The point at index current gets bg_roll2 and every other gets bg_roll; an index outside
        // the list leaves all points plain.
        for (int i = 0; i < mViewPagerPoints.size(); i++) {
            // 如果是当前页改变图样
            if (current == i) {
                mViewPagerPoints.get(i).setBackgroundResource(R.drawable.bg_roll2);
            } else {
                mViewPagerPoints.get(i).setBackgroundResource(R.drawable.bg_roll);
            }
        }
    }

    /**
     * 天气所要做的事情
     */
    View.OnClickListener onWeatherClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 天气功能的按钮
            startActivity(new Intent(MainHomeActivity.this, WeatherActivity.class));
        }
    };

    /**
     * 重写返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's press is intercepted and consumed, so the activity is not closed by
        // it; the exit dialog decides. Other keys and actions go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle(getString(R.string.quit)).setMessage(
                    getString(R.string.isQuit));
            b.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Yes exits through AppManager; the neutral No button only closes the dialog.
                    AppManager.getAppManager().AppExit();
                }
            }).setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            }).show();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the title view so its personal icon can react; it is null when
        // reflective construction in init failed.
        if (mTitleView != null) {
            mTitleView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the callback stops the application from holding this activity's anonymous
        // listener after it is destroyed.
        super.onDestroy();
        // 销毁定位接口实例
        ((TsouApplication) getApplication()).setNotifyLocation(null);
    }
}
