/*
 * Fills the shared static fields of TsouConfig with this app's settings in one call,
 * initConstants, which only writes values and reads none back. Other code reads these fields
 * later: AppStart checks NEED_SPLASH, SPLASH, SPLASH_MULTI_NUM, HAS_MAIN_BOTTOM_TAB and CID, and
 * AppResource.initDrawable checks MENU_HAS_UNSELECTED_BG. This method therefore has to run before
 * them for the values here to take effect.
 */
package tsou.config;

import tsou.adapter.NewsListAdapter;
import tsou.adapter.TxtHotAdapter;
import tsou.adapter.TxtTopAdapter;
import tsou.lib.adapter.ProductAdapter;
import tsou.lib.config.TsouConfig;
import tsou.view.MainHomeTitleView;
import tsou.lib.view.OtherView;

public class AppConfig {


	public static void initConstants() {
		//主应用分类
		TsouConfig.category = TsouConfig.Category.NORMAL;
		//是否需要闪屏
		TsouConfig.NEED_SPLASH = false;
		// With NEED_SPLASH false, AppStart skips the splash, so these two values matter only if
		// that flag is turned on. When both splash flags are on, AppStart waits SPLASH times
		// SPLASH_MULTI_NUM, here 4000 × 3 = 12000 ms, after a 500 ms delay.
		TsouConfig.HAS_MULTI_SPLASH = false;
		TsouConfig.SPLASH_MULTI_NUM = 3;
		//闪屏时间
		TsouConfig.SPLASH = 4 * 1000;
		//主应用
		TsouConfig.APP_NAME = "zhqinhuangdao";
		//主应用CID
		TsouConfig.CID = "812";
		TsouConfig.IS_HOME_WEATHER_FIXED = false;
		TsouConfig.HAS_HOME_INCLUDE_SEARCH = false;
		// True makes AppStart open MainTabhostActivity instead of MainHomeActivity once both
		// startup jobs have reported.
		TsouConfig.HAS_MAIN_BOTTOM_TAB = true;
		TsouConfig.HAS_EXTRA_TITLE = false;
		//底部TAB
				TsouConfig.MAIN_TAB_BOTTOM_TYPE = new TsouConfig.BottomType[] {
					TsouConfig.BottomType.PERSEONAL, TsouConfig.BottomType.HOME, TsouConfig.BottomType.SEARCH, TsouConfig.BottomType.SET};
				TsouConfig.HAS_SHOW_BOTTON = false;
				// HOME is one of the four types listed in MAIN_TAB_BOTTOM_TYPE just above.
				TsouConfig.MAIN_TAB_DEFAULT_CHECKED = TsouConfig.BottomType.HOME;
				TsouConfig.MAIN_TAB_BOTTOM_WIDTH =80;
				TsouConfig.MAIN_TAB_BOTTOM_HEIGHT = 80;
		//是否有广告
		TsouConfig.HAS_AD = false;
		TsouConfig.HAS_AD_TITLE = true;
		TsouConfig.HAS_AD_POINTS = true;
		TsouConfig.AD_POINTS_POSITION = 85;
		TsouConfig.HAS_WEATHER = false;
		TsouConfig.HAS_WEATHER_CLICKEABLE = false;
		TsouConfig.SHARE_URL_INDENT = "http://share.example/fO5eB1";
		TsouConfig.IS_HOME_SHOW_POINT = false;
		TsouConfig.PAGE_COUNT = 6;
		TsouConfig.HORIZONTAL_NUM = 3;
		TsouConfig.HORIZONTAL_MARGIN = 5;
		TsouConfig.VERTICAL_SHOW_TYPE = 2;
		TsouConfig.IS_METRO_TEXT_SHOW = false;
		TsouConfig.HAS_GRID_TITLE = false;
		TsouConfig.GRID_COLUMN = 3;
		TsouConfig.GRID_WIDTH = 126;
		TsouConfig.GRID_HEIGHT = 142;
		TsouConfig.GRID_START = 0;
		TsouConfig.GRID_END = -1;
		TsouConfig.MULTI_GRID = true;
		// The MULTI_GRID arrays and the spacing and scale arrays down to MULTI_GRID_TOTAL_SCALE
		// each hold two entries, kept in step by position. With the start and end pairs below, the
		// first section runs from 0 to 9 and the second from 9 to 10.
		TsouConfig.MULTI_GRID_COLUMN =new int[]{3,2};
		TsouConfig.MULTI_GRID_WIDTH =new int[]{126,126};
		TsouConfig.MULTI_GRID_HEIGHT =new int[]{142,142};
		//每栏里面的起点
		TsouConfig.MULTI_GRID_START = new int[] {0, 9};
		//每栏里面的终点
		TsouConfig.MULTI_GRID_END = new int[] { 9, 10 };

		TsouConfig.HORIZONTAL_SPACING_ARRAY = new int[] { 30, 50 };
		//处理负数间距
		TsouConfig.VERTICAL_SPACING_ARRAY = new int[] {Integer.MIN_VALUE, -20};
		TsouConfig.MULTI_GRID_TOTAL_SCALE = new float[] {  -1f, -1f};
		TsouConfig.HAS_HEADER_TYPE_ARRAY = null;
		TsouConfig.HAS_BG_INCLUDE_ICON = false;
		TsouConfig.HAS_DIFFERENT_BG = false;
		TsouConfig.HAS_DIFFERENT_BG_TYPE_ARRAY = null;
		TsouConfig.HAS_ICON_TYPE_ARRAY = null;
		TsouConfig.HAS_LIST_DIVIDER = true;
		TsouConfig.HAS_LIST_DIVIDER_TYPE_ARRAY = new String[]{};
		// Holds a single entry, GRID.
		TsouConfig.USER_DEFINED_TYPE = new TsouConfig.UserType[] {
			TsouConfig.UserType.GRID
		};

		// 推荐位置
		TsouConfig.MULTI_RECOMMEND_POS = 2;
		TsouConfig.MULTI_RECOMMEND_NUM = 4;
		TsouConfig.MULTI_RECOMMEND_LAYER = 2;
		// 推荐模块数
		TsouConfig.MULTI_RECOMMEND_GRID_NUM = 4;
		// 单栏推荐位起始点的位置
		TsouConfig.SINGLE_RECOMMEND_POS = 3;

		// AppResource.initDrawable reads this flag to choose bt_week over bt_week_none, so it must
		// be set before initResource runs.
		TsouConfig.MENU_HAS_UNSELECTED_BG = true ;
		TsouConfig.HAS_SEARCH_TYPE_ARRAY = new String[] {};
		//区域查询在CATEGORY列表中的位置
		TsouConfig.AREA_POS_IN_CHANNEL_LIST = 0;
		//区域默认选中那个
		TsouConfig.AREA_POS_DEFAULT_SELECTED = 7;
		TsouConfig.MAIN_TITLE = MainHomeTitleView.class;
		TsouConfig.OTHER_VIEWE = OtherView.class;
//		TjList特殊处理的Pos;
		TsouConfig.SPECIAL_POS_ARRAY = new int[1];
		// TjList特殊处理的数组是否在TsouDetailsActivity内部
		TsouConfig.SPECIAL_INSIDE = false;
//		TjList新闻等级
		TsouConfig.TJ_LEVEL = 1;
//		 列表界面HeaderData的适配方法
		TsouConfig.ADAPTER_PRODUCT = ProductAdapter.class ;
		TsouConfig.IS_SEARCH_IN_BODY_BG = true;
		TsouConfig.IS_SEARCH_ITEM_DIFFERENT_BG = true;
		TsouConfig.SEARCH_SHOW_COLUMN = 3;
		TsouConfig.SEARCH_SHOW_TYPE = 0;
		TsouConfig.IS_DETAIL_SHOW_COUNT = true;

		// The three adapter fields hold Class objects, not adapter instances.
		TsouConfig.ADAPTER_TXT_HOT = TxtHotAdapter.class;;
		TsouConfig.ADAPTER_TXT_TOP = TxtTopAdapter.class;
		TsouConfig.ADAPTER_NEWS = NewsListAdapter.class;
		TsouConfig.ACCESS_TAG = "fO5eB1";
	}

}
