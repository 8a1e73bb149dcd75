/*
 * Builds the app's main screen: an activity group with a bottom radio-button bar, one button per
 * entry of TsouConfig.MAIN_TAB_BOTTOM_TYPE, and a content frame that TabManager fills with the
 * selected tab's activity. initView registers one Intent per tab position with TabManager, and
 * checking a button makes onCheckedChanged start that position; tabs that need a user (personal,
 * collection, comment, share, shopping) get their Intent replaced on each check with either the
 * real screen or a login screen carrying the target. In the SPECIAL category a header with logo
 * and optional weather is shown, and weather is fetched on a worker thread into the shared
 * AppShareData.weatherBean. The back key returns to the home tab first and only asks to quit from
 * there.
 */
package tsou.lib.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouApplication;
import tsou.lib.base.TsouApplication.NotifyLocation;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.BottomType;
import tsou.lib.config.TsouConfig.Category;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.TabManager;
import tsou.lib.util.WeatherUtil;

public class MainTabhostActivity extends ActivityGroup implements
		OnCheckedChangeListener {
	/**
	 * Index in MAIN_TAB_BOTTOM_TYPE of the HOME entry, not the radio-group child index; it stays 0
	 * when no HOME entry is configured.
	 */
	private int mHomePosition;
	private ImageView mLineView,mLogoView;
	private FrameLayout mContent;
	private RadioGroup mRadioGroup;
	/**
	 * Flipped by the optional show/hide button; while false, every radio child after index 0 is
	 * invisible.
	 */
	private boolean isShow = true; //底部菜单显示和隐藏
	private Context mContext;
	private ImageView mWeatherImageView;
	private RelativeLayout mHomeWeatherLayout;
	private LinearLayout homeTitleLayout;
	private Drawable mWeatherDrawable;
	private String mWeatherTemp1;
	private TextView mWeatherTextView;
	public static String cityName ;
	/**
	 * Assigned only for the CID checked in initView; it stays null otherwise.
	 */
	LinearLayout buttom_linLayout = null ;
	private boolean isPersonalInit = false;//记录底部导航跳转个人中心，准备数据
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		System.out.println("-----------------MainTabhostActivity-");
		
		mContext = MainTabhostActivity.this;

		setContentView(R.layout.main_tabhost);
		
		// The header layout is only made visible and filled in for the SPECIAL category; in other
		// categories homeTitleLayout stays null.
		if (TsouConfig.category == Category.SPECIAL) {
			homeTitleLayout = (LinearLayout) findViewById(R.id.in_home_title_layout);
			homeTitleLayout.setVisibility(View.VISIBLE);
			initSpecial1View();
		}		
		
		initView();
	}

	// 效果1
	private void initSpecial1View() {
		mLogoView = (ImageView) findViewById(R.id.home_logo);
		mLogoView.setImageResource(TsouRescourse.drawable.logo);
		// Takes the logo's grandparent as the header container, so the layout must keep the logo
		// nested exactly two levels under it.
		View headLayout = (View) mLogoView.getParent().getParent();
		headLayout.setBackgroundResource(TsouRescourse.drawable.bg_header_small);
		// 天气模块
		mHomeWeatherLayout = (RelativeLayout) findViewById(R.id.homeWeatherLayout);
		mWeatherImageView = (ImageView) findViewById(R.id.main_weather_img);
		mWeatherTextView = (TextView) findViewById(R.id.main_weather_text);
		if (TsouConfig.HAS_WEATHER) {
			mHomeWeatherLayout.setVisibility(View.VISIBLE);
			loadWeatherInfo();
			// With a fixed home city, weather is reloaded once the application reports a known
			// location.
			if (TsouConfig.IS_HOME_WEATHER_FIXED) {
				TsouApplication app = (TsouApplication) getApplication();
				app.setNotifyLocation(new NotifyLocation() {
					
					@Override
					public void knowLocation() {
						// The weather loaded before the location was known is for the fallback city.
						AppShareData.weatherBean = null;
						loadWeatherInfo();
					}
				});
			}
		} else {
			mHomeWeatherLayout.setVisibility(View.GONE);
		}
	}

	private void loadWeatherInfo() {
		// A Handler built with no Looper binds to the calling thread, so handleMessage runs there;
		// called from onCreate that is the UI thread, which is required for touching the views.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				// mWeatherDrawable and mWeatherTemp1 are written by the worker before
				// sendEmptyMessage, so they hold the latest result when this runs.
				mWeatherImageView.setBackgroundDrawable(mWeatherDrawable);
				mWeatherTextView.setText(mWeatherTemp1 + "\n" + AppShareData.weatherBean.getCityName());
				super.handleMessage(msg);
			}
		};
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Fetches only when there is no cached bean or its temp1 is null or empty;
				// otherwise the cached shared bean is reused, which is why knowLocation clears it
				// first.
				if (AppShareData.weatherBean == null || AppShareData.weatherBean
						.getTemp1() == null || "".equals(AppShareData.weatherBean
						.getTemp1())) {
					String city = "";
					
					// A fixed setup uses StaticConstant.city; otherwise the weather string
					// resource is the city, and an empty fixed city also falls back to that
					// resource.
					if (TsouConfig.IS_HOME_WEATHER_FIXED) {
						city = StaticConstant.city;
					} else {
						city = getString(TsouRescourse.string.weather);
					}
					
					AppShareData.weatherBean = WeatherUtil.getWeatherJson(HelpClass
							.isEmpty(city) ? getString(TsouRescourse.string.weather) : city,
							mContext);
				}
				try {
					// The views are updated only when a usable temperature came back; on a failed
					// fetch no message is sent and any exception here is swallowed, leaving the
					// old display.
					if (AppShareData.weatherBean != null && AppShareData.weatherBean
							.getTemp1() != null && !"".equals(AppShareData.weatherBean.getTemp1())) {
						mWeatherDrawable = WeatherUtil.getWeatherImgId(AppShareData.weatherBean
								.getWeather(), mContext);
						mWeatherTemp1 = AppShareData.weatherBean.getTemp1();
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	private void initView() {
		mLineView = (ImageView)findViewById(R.id.user_defined_line);
		if (TsouConfig.HAS_TAB_TOP) {
			android.view.ViewGroup.LayoutParams params =  mLineView.getLayoutParams();
			// Scales the top line to a 640-px-wide design: a 1080-px screen gives 1080 / 640 * 10
			// = 16.875, cast to 16 px.
			params.height = (int) (StaticConstant.sWidth / 640f * 10);
			mLineView.setVisibility(View.VISIBLE);
		}
		DisplayMetrics metric = new DisplayMetrics();
		findViewById(R.id.layout_maintab).setBackgroundResource(TsouRescourse.drawable.bg_body);
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int sWidth = metric.widthPixels;
		mContent = (FrameLayout) findViewById(R.id.layout_content);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContent
				.getLayoutParams();
		
		int bottomMargin = getResources().getDimensionPixelSize(TsouRescourse.dimen.bottomMargin);
		// The bottom margin keeps the content frame from running under the bottom bar.
		params.setMargins(0, 0, 0, bottomMargin);
		TabManager tm = TabManager.instance();
		tm.setTabHost(this);
		tm.setContent(mContent);
		// One tab slot per configured type; the show/hide button gets no slot, so slot indexes
		// match MAIN_TAB_BOTTOM_TYPE indexes.
		tm.initTabSpac(TsouConfig.MAIN_TAB_BOTTOM_TYPE.length);
		if (TsouConfig.CID.equals("812")) {
		buttom_linLayout = (LinearLayout)findViewById(R.id.layout_bar);
		buttom_linLayout.setBackgroundResource(R.drawable.bg_bottom);
		}
		mRadioGroup = (RadioGroup) findViewById(R.id.buttom_radioGroup);

		int size;
		// The show/hide button takes one equal share of the width, so size counts it: four types
		// plus the button give five columns.
		if (TsouConfig.HAS_SHOW_BOTTON) {
			size = TsouConfig.MAIN_TAB_BOTTOM_TYPE.length + 1;
		} else {
			size = TsouConfig.MAIN_TAB_BOTTOM_TYPE.length;
		}
		if (TsouConfig.HAS_SHOW_BOTTON) {
			// The show/hide button is added first, so it is radio child 0 and every tab button
			// sits one index later.
			final Button btn = new Button(mContext);
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llParams.weight = 1;
			btn.setBackgroundResource(R.drawable.bt_show);
			btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int count = mRadioGroup.getChildCount();
					if (isShow) {
						btn.setBackgroundResource(R.drawable.bt_show2);
						isShow = false;
						// Hides children from the last down to index 1; index 0 is this button, so
						// it stays visible to bring the bar back.
						for (int i = count - 1; i > 0; i--) {
							mRadioGroup.getChildAt(i).setVisibility(View.INVISIBLE);
						}
					} else {
						btn.setBackgroundResource(R.drawable.bt_show);
						isShow = true;
						for (int i = 1; i < count; i++) {
							mRadioGroup.getChildAt(i).setVisibility(View.VISIBLE);
						}
					}
				}
			});
			// Width is an equal share and height keeps the configured aspect ratio with integer
			// math: 720 px over 5 columns gives 144, and a HEIGHT/WIDTH of 3/4 gives 144 * 3 / 4 =
			// 108.
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(sWidth / size, 0);
			params2.height = params2.width * TsouConfig.MAIN_TAB_BOTTOM_HEIGHT
					/ TsouConfig.MAIN_TAB_BOTTOM_WIDTH;
			mRadioGroup.addView(btn, params2);
		}
		for (int i = 0; i < TsouConfig.MAIN_TAB_BOTTOM_TYPE.length; i++) {
			RadioButton rb = (RadioButton) View.inflate(this,
					R.layout.main_tabhost_radio, null);
			rb.setBackgroundResource(getBottomImgId(TsouConfig.MAIN_TAB_BOTTOM_TYPE[i]));
			rb.setOnCheckedChangeListener(this);
			// The plain tag holds the BottomType and the keyed tag holds the position;
			// onCheckedChanged reads both back.
			rb.setTag(TsouConfig.MAIN_TAB_BOTTOM_TYPE[i]); // 设置radio的tag为枚举类型,为了判断点击
			rb.setTag(R.id.buttom_radioGroup, i); // 同时设置位置,为了点击获得该按钮的位置
			RadioGroup.LayoutParams params2;
			
			if (TsouConfig.CID.equals("812")) {
				 ViewGroup.LayoutParams layoutParams = mRadioGroup.getLayoutParams();
				 // Scale is densityDpi / 320, e.g. 240 dpi gives 0.75 and 480 dpi gives 1.5; at
				 // 0.75 the group height below becomes 127 * 0.75 = 95 px.
				 float scaleDensity = new GetNumb(MainTabhostActivity.this).getScale();
				 layoutParams.height = (int) (127 * scaleDensity) ;
				 mRadioGroup.setLayoutParams(layoutParams);
				 params2 = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT) ;
					if (TsouConfig.MAIN_TAB_BOTTOM_TYPE[i] == BottomType.PERSEONAL) {
						params2.gravity = Gravity.CENTER_VERTICAL;
						params2.leftMargin = (int) (80 * scaleDensity);
						params2.topMargin = (int) (15 * scaleDensity);
						// The exact float compare matches a 240 dpi screen, since 240 / 320 is
						// exactly 0.75; the fixed widths and heights in these branches are raw
						// pixels and are not scaled.
						if (scaleDensity == 0.75f) {
							params2.width = 50;
						    params2.height = 50;
						} else {
							params2.width = 68;
						    params2.height = 65;
						}
						
					} else if (TsouConfig.MAIN_TAB_BOTTOM_TYPE[i] == BottomType.HOME) {
						params2.gravity = Gravity.CENTER_VERTICAL;
						params2.leftMargin = (int) (30 * scaleDensity);
						params2.rightMargin = 0;
						if (scaleDensity == 0.75f) {
							params2.width = 80;
							params2.height = 80;
						}
						params2.topMargin = (int) (-10 * scaleDensity);
						params2.bottomMargin = 0;
					} else if (TsouConfig.MAIN_TAB_BOTTOM_TYPE[i] == BottomType.SEARCH) {
						params2.gravity = Gravity.CENTER_VERTICAL;
				       
				        params2.leftMargin = 0;
				        if (scaleDensity == 0.75f) {
							params2.width = 50;
						    params2.height = 50;
						} else {
							params2.width = 68;
						    params2.height = 65;
						}
						
						params2.rightMargin = (int)(10 * scaleDensity);
						params2.topMargin = (int) (-15 * scaleDensity);
						params2.bottomMargin = 0;
					} else if (TsouConfig.MAIN_TAB_BOTTOM_TYPE[i] == BottomType.SET) {
						params2.gravity = Gravity.CENTER_VERTICAL;
						params2.topMargin = (int) (20 * scaleDensity);
						if (scaleDensity == 0.75f) {
							params2.width = 50;
						    params2.height = 50;
						} else {
							params2.width = 68;
						    params2.height = 65;
						}
						
					}
				
		} else {
			// Without the special CID, every tab gets the same equal-share width and aspect-ratio
			// height as the show/hide button.
			params2 = new RadioGroup.LayoutParams(sWidth / size, 0);
			params2.height = params2.width * TsouConfig.MAIN_TAB_BOTTOM_HEIGHT
					/ TsouConfig.MAIN_TAB_BOTTOM_WIDTH;
		}
			mRadioGroup.addView(rb, params2);
		
			Intent intent = new Intent(this,
					getClassByType(TsouConfig.MAIN_TAB_BOTTOM_TYPE[i]));
			// The Intent from getClassByType is kept only for types not replaced below; COMMENT,
			// SHARE, SHOPPING and the SPECIAL types get an Intent built by Skip instead.
			if (TsouConfig.MAIN_TAB_BOTTOM_TYPE[i] == BottomType.HOME) {
				intent.putExtra("ExtraTitleBarAble", false);
			} else if (TsouConfig.MAIN_TAB_BOTTOM_TYPE[i] == BottomType.COMMENT) {
				intent = new Skip(this).getListIntent(TypeConstant.COMMENT,
						TypeConstant.ID_0, "", getString(R.string.my_comment));
			} else if (TsouConfig.MAIN_TAB_BOTTOM_TYPE[i] == BottomType.SHARE) {
				intent = new Skip(this).getListIntent(TypeConstant.SHARE,
						TypeConstant.ID_0, "", getString(R.string.my_share));
			} else if (TsouConfig.MAIN_TAB_BOTTOM_TYPE[i] == BottomType.SHOPPING) {
				intent = new Skip(this).getListIntent(TypeConstant.SHOPPING,
						TypeConstant.ID_0, "", getString(R.string.shopping_cart));
			}else if (TsouConfig.MAIN_TAB_BOTTOM_TYPE[i] == BottomType.SPECIAL0) {
				if (TsouConfig.CID.equals("921")) {
					intent = new Skip(mContext).getListIntent(TypeConstant.MENU, TypeConstant.ID_1, "", "类别");
					intent.putExtra("DATA", "0");
				}else {
					// SPECIAL_POS_ARRAY picks the channel for each special tab; SPECIAL1 and
					// SPECIAL2 read entries 1 and 2, so the array must be that long when those
					// types are configured.
					intent =  getSpcialIntent(TsouConfig.SPECIAL_POS_ARRAY[0]);
				}
			}else if (TsouConfig.MAIN_TAB_BOTTOM_TYPE[i] == BottomType.SPECIAL1) {
				intent =  getSpcialIntent(TsouConfig.SPECIAL_POS_ARRAY[1]);
			}else if (TsouConfig.MAIN_TAB_BOTTOM_TYPE[i] == BottomType.SPECIAL2) {
				intent =  getSpcialIntent(TsouConfig.SPECIAL_POS_ARRAY[2]);
			}
			// Added after any replacement above, so every tab Intent carries it.
			intent.putExtra("ExtraHasBack", false);
			// The Intent is registered before setChecked below, because checking fires
			// onCheckedChanged, which starts the activity at this position.
			tm.setTabSpac(i, tm.new TabSpac("item", intent));
			if (TsouConfig.MAIN_TAB_BOTTOM_TYPE[i] == TsouConfig.MAIN_TAB_DEFAULT_CHECKED) {
				rb.setChecked(true);
			}
			// Also published to AppShareData so other screens can read which position is home.
			if (TsouConfig.MAIN_TAB_BOTTOM_TYPE[i] == BottomType.HOME) {
				mHomePosition = i;
				AppShareData.mHomePosition = i;
			}
		}

	}
	
	/**
	 * With IS_PRODUCT_BY_SELECT the position is ignored and a category menu list is returned;
	 * otherwise the channel at that index of AppShareData.channelList is opened.
	 */
	private Intent getSpcialIntent(int position) {
		Intent intent = null;  
		if (TsouConfig.IS_PRODUCT_BY_SELECT)  {
			intent = new Skip(mContext).getListIntent(TypeConstant.MENU, "1", "", "分类");
		} else{
			// -1 means the last channel: with five channels it becomes index 4.
			if (position == -1) {
				position = AppShareData.channelList.size() - 1;
			}
			ChannelBean bean = AppShareData.channelList.get(position);
			intent = new Skip(mContext).getListIntent(bean.getType(), bean.getTypeid(), bean.getChid(), bean.getTitle());
			if (TsouConfig.SPECIAL_INSIDE) {
				intent.putExtra("ExtraTitleBarAble", false);
			} else {
				intent.putExtra("ExtraTitleBarAble", true);
			}
		}
		return intent;
	}
	
	/**
	 * Maps a tab type to its bottom button drawable; a type with no case returns 0.
	 */
	private int getBottomImgId(BottomType type) {
		int imgId = 0;
		switch (type) {
		case HOME:
			imgId = TsouRescourse.drawable.bottom_home;
			break;
		case PERSEONAL:
			imgId = TsouRescourse.drawable.bottom_personal;
			break;
		case COLLECTION:
			imgId = TsouRescourse.drawable.bottom_collection;
			break;
		case MAP:
			imgId = TsouRescourse.drawable.bottom_map;
			break;
		case SET:
			imgId = TsouRescourse.drawable.bottom_set;
			break;
		case MORE:
			imgId = TsouRescourse.drawable.bottom_more;
			break;
		case SEARCH:
			imgId = TsouRescourse.drawable.bottom_search;
			break;
		case COMMENT:
			imgId = TsouRescourse.drawable.bottom_comment;
			break;
		case SHARE:
			imgId = TsouRescourse.drawable.bottom_share;
			break;
		case SHOPPING:
			imgId = TsouRescourse.drawable.bottom_shopping;
			break;
		case OTHER:
			imgId = TsouRescourse.drawable.bottom_other;
			break;
        case SPECIAL0:
			
			imgId = TsouRescourse.drawable.bottom_special0;
			
			break;
        case SPECIAL1:
			
			imgId = TsouRescourse.drawable.bottom_special1;
			
			break;
        case SPECIAL2:
			
			imgId = TsouRescourse.drawable.bottom_special2;
			
			break;
		default:
			break;
		}
		return imgId;
	}

	/**
	 * Types with no case fall to PersonalCenterActivity; for SPECIAL types initView replaces that
	 * Intent anyway.
	 */
	private Class<?> getClassByType(BottomType type) {
		Class<?> clazz;
		switch (type) {
		case HOME:
			clazz = MainHomeActivity.class;
			break;
		case PERSEONAL:
			clazz = PersonalCenterActivity.class;
			break;
		case COLLECTION:
			clazz = MainCollectionActivity.class;
			break;
		case MAP:
			clazz = BaiduMapActivity.class;
			break;
		case SET:
			clazz = MainSettingActivity.class;
			break;
		case MORE:
			
			if (TsouConfig.category == Category.SPECIAL) {
				clazz = SpecialMoreActivity.class;
			} else {
				clazz = MainSettingActivity.class;
			}
			
			break;
		case SEARCH:
			clazz = MainSearchActivity.class;
			break;
		case COMMENT:
			clazz = TsouListActivity.class;
			break;
		case SHARE:
			clazz = TypeOtherActivity.class;
			break;
		case SHOPPING:
			clazz = TsouListActivity.class;
			break;
		case OTHER:
			clazz = TypeOtherActivity.class;
			break;
		default:
			clazz = PersonalCenterActivity.class;
			break;
		}
		return clazz;
	}

	// 是否已登录
	public boolean isLoggedIn() {
		// An empty userId counts as logged out; any other value counts as logged in.
		if(AppShareData.userId.equals("")){
			return false;
		}else{
			return true;
		}
	}

	@Override 
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		final TabManager tm = TabManager.instance();

		// Checking one radio button unchecks the previous one, which also calls here with
		// isChecked false; only the newly checked button is handled.
		if (isChecked) {
			BottomType type = (BottomType) buttonView.getTag();
			// The keyed tag is the Integer set in initView, converted back through its string
			// form.
			int position = Integer.parseInt(buttonView.getTag(
					R.id.buttom_radioGroup).toString());
			switch (type) {
			case HOME:
				findViewById(R.id.layout_maintab).setBackgroundResource(TsouRescourse.drawable.bg_body);
				break;
			case PERSEONAL:
				// The tab's Intent is rebuilt on every check, so logging in or out takes effect
				// the next time the tab is chosen; logged out, the login screen gets the target
				// class to switch to afterwards.
				if (isLoggedIn()) {
					tm.setTabSpac(position, tm.new TabSpac("item",
							new Intent(this, PersonalCenterActivity.class)));
					isPersonalInit = true;
				} else {
					Intent intent = new Intent(this, LoadOrRegister.class)
							.putExtra(
									"Extra",
									LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS)
							.putExtra("DATA",
									PersonalCenterActivity.class);
					tm.setTabSpac(position, tm.new TabSpac("item", intent));
					isPersonalInit = false; 
				}
				findViewById(R.id.layout_maintab).setBackgroundResource(R.drawable.bg_bg);
				break;
			case COLLECTION:
				if (isLoggedIn()) {
					Intent intent = new Intent(this,
							MainCollectionActivity.class);
					intent.putExtra("ExtraTitle",
							getString(R.string.collection_title));
					tm.setTabSpac(position, tm.new TabSpac("item", intent));
				} else {
					Intent intent = new Intent(this, LoadOrRegister.class)
							.putExtra(
									"Extra",
									LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS)
							.putExtra("DATA",
									MainCollectionActivity.class);
					tm.setTabSpac(position, tm.new TabSpac("item", intent));
				}
				findViewById(R.id.layout_maintab).setBackgroundResource(R.drawable.bg_bg);
				break;
			case MAP:
			case SET:
			case MORE:
			case SEARCH:
			case OTHER:
			case SPECIAL0:
			case SPECIAL1:
			case SPECIAL2:
				
				findViewById(R.id.layout_maintab).setBackgroundResource(R.drawable.bg_bg);
				
				break;
			case COMMENT:
				// Comment, share and shopping pass a TypeConstant instead of a class to the login
				// screen, using TASK_CHANGE_MAIN_BY_TYPE.
				if (isLoggedIn()) {
					Intent intent = new Skip(this).getListIntent(
							TypeConstant.COMMENT, TypeConstant.ID_0, "",
							getString(R.string.my_comment));
					tm.setTabSpac(position, tm.new TabSpac("item", intent));

				} else {
					Intent intent = new Intent(this, LoadOrRegister.class)
							.putExtra(
									"Extra",
									LoadOrRegister.TASK_CHANGE_MAIN_BY_TYPE)
							.putExtra("ExtraType",
									TypeConstant.COMMENT);
					tm.setTabSpac(position, tm.new TabSpac("item", intent));
				}
				findViewById(R.id.layout_maintab).setBackgroundResource(R.drawable.bg_bg);
				break;
			case SHARE:
				if (isLoggedIn()) {
					Intent intent = new Skip(this).getListIntent(
							TypeConstant.SHARE, TypeConstant.ID_0, "",
							getString(R.string.my_share));
					tm.setTabSpac(position, tm.new TabSpac("item", intent));

				} else {
					Intent intent = new Intent(this, LoadOrRegister.class)
							.putExtra(
									"Extra",
									LoadOrRegister.TASK_CHANGE_MAIN_BY_TYPE)
							.putExtra("ExtraType",
									TypeConstant.SHARE);
					tm.setTabSpac(position, tm.new TabSpac("item", intent));
				}
				findViewById(R.id.layout_maintab).setBackgroundResource(R.drawable.bg_bg);
				break;
			case SHOPPING:
				if (isLoggedIn()) {
					Intent intent = new Skip(this).getListIntent(
							TypeConstant.SHOPPING, TypeConstant.ID_0, "",
							getString(R.string.shopping_cart));
					tm.setTabSpac(position, tm.new TabSpac("item", intent));

				} else {
					Intent intent = new Intent(this, LoadOrRegister.class)
							.putExtra(
									"Extra",
									LoadOrRegister.TASK_CHANGE_MAIN_BY_TYPE)
							.putExtra("ExtraType",
									TypeConstant.SHOPPING);
					tm.setTabSpac(position, tm.new TabSpac("item", intent));
				}
				findViewById(R.id.layout_maintab).setBackgroundResource(R.drawable.bg_bg);
				break;
			default:
				break;
			}
			// Starts the position's Intent as registered above, so a gated tab shows either its
			// real screen or the login screen.
			tm.startTabActivity(position);

		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's down event is handled here, and it is always consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			TabManager tm = TabManager.instance();
			if (tm.getCurPosition() != mHomePosition) {
				tm.startTabActivity(mHomePosition);
				// With the show/hide button as child 0, the home radio button is one child later
				// than mHomePosition.
				if (TsouConfig.HAS_SHOW_BOTTON) {
					((RadioButton) mRadioGroup.getChildAt(mHomePosition + 1)).setChecked(true);
				} else {
					((RadioButton) mRadioGroup.getChildAt(mHomePosition)).setChecked(true);
				}
			} else {
				// Already on home, so the back key asks to quit instead of leaving at once.
				Builder b = new AlertDialog.Builder(MainTabhostActivity.this)
						.setTitle(getString(R.string.quit)).setMessage(getString(R.string.isQuit));
				b.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton){
						finish();
					}
				}).setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton){
						dialog.cancel();
					}
				});
				b.show();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	// 获取相对密度比例数
	private class GetNumb {
		/**
		 * Density divisor: a 320 dpi screen gives a scale of exactly 1.0.
		 */
		int baseDensity = 320;//分辨率密度基准
			Context context = null;//上下文变量
			float viewNumb = 1.0f;
			
			public GetNumb(Context context) {
				this.context = context;
			}
		    //获取相对密度比例数 
			public float getScale() {
				
				// Reads metrics from the enclosing activity's resources, not from the stored
				// context; viewNumb keeps the last computed value.
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				float density = metrics.densityDpi;
				viewNumb = density / baseDensity;//获取密度比例数
				return viewNumb;
			}
	}
}
