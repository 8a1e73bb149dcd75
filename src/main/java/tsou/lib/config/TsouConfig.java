/*
 * Holds the library's app-wide settings as public static fields. None of them are final or read in
 * this class, so any code can reassign them before the screens that read them are built. The
 * settings fall into several groups: enum values that pick the home, tab, channel and list
 * layouts; sizes, counts and positions; arrays for multi-grid and multi-recommend layouts; and
 * Class objects naming the adapter and view implementations. The bounded wildcards on the Class
 * fields let a subclass replace a default. Several adapter defaults use the same bean type that
 * TypeConstant.getListType returns for the matching content type.
 */
package tsou.lib.config;

import tsou.lib.adapter.AddressAdapter;
import tsou.lib.adapter.BlogAdapter;
import tsou.lib.adapter.CommentsAdapter;
import tsou.adapter.CompanyAdapter;
import tsou.lib.adapter.GroupAdapter;
import tsou.lib.adapter.HomeListAdapter;
import tsou.lib.adapter.ImageAdapter;
import tsou.lib.adapter.ListColumnAdapter;
import tsou.lib.adapter.MyShareListAdapter;
import tsou.lib.adapter.NeedsAdapter;
import tsou.adapter.NewsListAdapter;
import tsou.lib.adapter.OrderAdapter;
import tsou.lib.adapter.ProductAdapter;
import tsou.lib.adapter.ShoppingAdapter;
import tsou.lib.adapter.ShowAdapter;
import tsou.adapter.TxtHotAdapter;
import tsou.adapter.TxtTopAdapter;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.view.BaseView;
import tsou.lib.view.LineView;
import tsou.view.MainHomeTitleView;
import tsou.lib.view.MultiRecommendView;
import tsou.lib.view.OtherView;
import tsou.lib.view.SearchView;
import tsou.lib.view.SingleRecommendView;
import tsou.widget.ADLayout;

public class TsouConfig {

	/**
	 * The broad kind of app being configured; the category field holds the chosen value and starts
	 * at NORMAL.
	 */
	public static enum Category {
		NORMAL, SPECIAL, SHOPPING, AREA
	}

	/**
	 * An older layout switch kept next to UserType; PAGE_TYPE is the only field here that uses it,
	 * and it defaults to USER_DEFINED.
	 */
	@Deprecated
	public static enum ShowType {
		PAGER, HORIZONTAL, VERTICAL, EXPANDABLE, GRID, METRO, USER_DEFINED
	}
	
	
	/**
	 * Tab kinds for the bottom bar. Each of the fourteen constants has a matching bottom_ drawable
	 * field in TsouRescourse.drawable, with PERSEONAL pairing with bottom_personal. A constant
	 * added here has no icon field there unless one is added as well.
	 */
	public static  enum BottomType{
		HOME,PERSEONAL,COLLECTION,MAP,SET,MORE,SEARCH,COMMENT,SHARE,SHOPPING,
		//自定义添加，以下为特殊添加部分
		OTHER,SPECIAL0,SPECIAL1,SPECIAL2
	}

	/**
	 * 不同类型的频道页面
	 *         控制viewpager下，可自定义
	 */
	public static enum UserType {
		/**
		 * Channel page layouts; USER_DEFINED_TYPE and PAGER_SHOW_TYPE take their values from this
		 * enum.
		 */
		GRID, PAGER, LIST, AD, MULTI_RECOMMEND, SINGLE_RECOMMEND, METRO,
		HORIZONTAL, LINE, MENU, MENU_HOR, OTHER, SEARCH,GALLERY3D
	}

	/**
	 * An ordered sequence of channel layouts: AD first, then GRID, then LINE. The array is not
	 * final, so it can be replaced or reordered at runtime.
	 */
	public static UserType[] USER_DEFINED_TYPE = { UserType.AD, UserType.GRID,
			UserType.LINE };

	public static Category category = Category.NORMAL;

	@Deprecated
	public static ShowType PAGE_TYPE = ShowType.USER_DEFINED;

	/**
	 * Splash page
	 */
	public static boolean NEED_GUIDE = false;
	public static boolean NEED_SPLASH = false;
	public static boolean HAS_MULTI_SPLASH = false;
	public static int SPLASH = 500;
	/**
	 * The splash count stays at 3 by default even though HAS_MULTI_SPLASH starts false.
	 */
	public static int SPLASH_MULTI_NUM = 3;

	/**
	 * 首页是否标题
	 */
	public static boolean HAS_HOME_TITLE_BAR = true;
	/**
	 * 首页weather固定位置,在是频道页面时影响频道标题
	 */
	public static boolean IS_HOME_WEATHER_FIXED = false;
	public static boolean HAS_HOME_INCLUDE_SEARCH = false;

	/**
	 * 主页index
	 */
	// 是否存在下栏
	public static boolean HAS_MAIN_BOTTOM_TAB = false;

	public static boolean HAS_EXTRA_TITLE = false;

	// 底部tab类型,以及默认选中，顺序（因为是指定后getCurrentTabIndex返回的index，底部为0起，顶部-->未点击的另外一个）
	public static BottomType[] MAIN_TAB_BOTTOM_TYPE = {BottomType.HOME,BottomType.PERSEONAL, BottomType.COLLECTION, BottomType.SET};
	/**
	 * HOME sits at index 0 of MAIN_TAB_BOTTOM_TYPE, so the default checked tab is the first bottom
	 * tab.
	 */
	public static BottomType MAIN_TAB_DEFAULT_CHECKED = BottomType.HOME;
	// 顶栏和底栏都有的时候顶部放图片（特殊频道）
	public static boolean HAS_TAB_TOP = false;

	public static int MAIN_TAB_BOTTOM_WIDTH = 160; // 底栏宽
	public static int MAIN_TAB_BOTTOM_HEIGHT = 114; // 底栏高

	/**
	 * 首页滚动条，是否显示点等信息
	 */

	public static boolean HAS_AD = true;
	public static boolean HAS_AD_TITLE = true;
	public static boolean HAS_AD_POINTS = true;
	public static boolean HAS_AD_AUTO_SCROLL = true;
	public static boolean HAS_AD_NAV = false;
	public static int AD_POINTS_POSITION = 85;
	public static boolean HAS_AD_DY = false;
	public static boolean HAS_WEATHER = true;
	public static boolean HAS_WEATHER_CLICKEABLE = false;
	//分享的时候网址前面的内容
	public static String SHARE_URL_INDENT = "http://app.example/0Z6831";

	public static boolean IS_DETAIL_SHOW_RIGHT = true;
	public static boolean IS_DETAIL_SHOW_COUNT = true;
	// 文章详细页位置
	public static int[] OTHER_POS = null;

	// Adapter
	public static Class<? extends TsouAdapter<NewsListBean>> ADAPTER_NEWS = NewsListAdapter.class;
	/**
	 * Search results default to the news adapter. This matches getListType, which returns a
	 * NewsListBean list for a search when its extra names no second type.
	 */
	public static Class<? extends NewsListAdapter> ADAPTER_SEARCH = NewsListAdapter.class;
	public static Class<? extends ShowAdapter> ADAPTER_SHOW = ShowAdapter.class;
	public static Class<? extends TsouAdapter<BlogBean>> ADAPTER_BLOG = BlogAdapter.class;
	/**
	 * Company rows use ImageListBean, the same bean getListType picks for the company, image,
	 * group, product and txt types.
	 */
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_COMPANY = CompanyAdapter.class;
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_IMAGE = ImageAdapter.class;
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_GROUP = GroupAdapter.class;
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_PRODUCT = ProductAdapter.class;
	public static Class<? extends CommentsAdapter> ADAPTER_COMMENT = CommentsAdapter.class;
	public static Class<? extends MyShareListAdapter> ADAPTER_SHARE = MyShareListAdapter.class;
	public static Class<? extends TsouAdapter<NeedsBean>> ADAPTER_NEEDS = NeedsAdapter.class;
	public static Class<? extends ShoppingAdapter> ADAPTER_SHOPPING = ShoppingAdapter.class;
	/**
	 * Order detail reuses ShoppingAdapter, because getListType maps orderdetail to the same
	 * ShoppingBean list as shopping.
	 */
	public static Class<? extends ShoppingAdapter> ADAPTER_ORDERDETIAL = ShoppingAdapter.class;
	public static Class<? extends OrderAdapter> ADAPTER_ORDER = OrderAdapter.class;
	public static Class<? extends AddressAdapter> ADAPTER_ADDRESS = AddressAdapter.class;
	/**
	 * Both channel adapters take ChannelBean, which is the bean getListType falls back to when the
	 * type string is empty.
	 */
	public static Class<? extends TsouAdapter<ChannelBean>> ADAPTER_VERTICAL = HomeListAdapter.class;
	public static Class<? extends TsouAdapter<ChannelBean>> ADAPTER_LISTCOLUMN = ListColumnAdapter.class;
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_TXT_HOT = TxtHotAdapter.class;
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_TXT_TOP = TxtTopAdapter.class;
	/**
	 * New-text lists share TxtHotAdapter with ADAPTER_TXT_HOT by default; only ADAPTER_TXT_TOP has
	 * a class of its own.
	 */
	public static Class<? extends TsouAdapter<ImageListBean>> ADAPTER_TXT_NEW = TxtHotAdapter.class;

	// Home人导航（公共）
	public static boolean IS_HOME_SHOW_POINT = false;
	public static int PAGE_COUNT = 6;

	/**
	 * 默认菜单栏类型,grid,list,pager
	 */
	public static UserType PAGER_SHOW_TYPE = UserType.GRID;

	/**
	 * Pager showview setting 监听页面宽高限制
	 */
	public static int HORIZONTAL_NUM = 4;
	public static int HORIZONTAL_MARGIN = 5;

	/**
	 * viptical
	 */
	public static int VERTICAL_SHOW_TYPE = 2; // 1扇形,2同pager

	/**
	 * metro设置
	 */
	public static boolean IS_METRO_TEXT_SHOW = false;
	public static int METRO_START = 0;
	public static int METRO_END = -1;

	/**
	 * 列表或者菜单页，属性，类型,网格，列对齐数,overhaul
	 */
	public static boolean HAS_GRID_TITLE = false;
	public static int GRID_COLUMN = 3;
	public static int GRID_WIDTH = 213; // 图片宽
	public static int GRID_HEIGHT = 212; // 图片高
	public static int GRID_START = 0;
	/**
	 * GRID_START and GRID_END default to 0 and -1, the same as METRO_START and METRO_END. The
	 * value -1 lies below any list index.
	 */
	public static int GRID_END = -1;
	/**
	 * A negative default, so it cannot be confused with a scale that has been set within the 0 to
	 * 1 row total.
	 */
	public static float GRID_TOTAL_SCALE = -1f; // 各行总和为1，这里自定义
	/**
	 * Integer.MIN_VALUE is the default rather than 0, so a spacing deliberately set to 0 stays
	 * distinguishable from one never set. VERTICAL_SPACING below uses the same default.
	 */
	public static int HORIZONTAL_SPACING = Integer.MIN_VALUE;// 行间距
	public static int VERTICAL_SPACING = Integer.MIN_VALUE;// 列间距
	public static boolean GRID_HAS_HEADER_TITLE = false;
	/**
	 * Null by default, while GRID_HAS_HEADER_TITLE is also false.
	 */
	public static String GRID_HEADER_TITLE = null;

	// 允许用mutil_grid ,还有类型特殊算法
	public static boolean MULTI_GRID = false;
	public static boolean HAS_GRID_LINE_BG = false;
	/**
	 * These static arrays and the spacing arrays below have no initializer, so they start null.
	 * Any code that reads them has to handle null until they are assigned, and MULTI_GRID itself
	 * starts false.
	 */
	public static int[] MULTI_GRID_COLUMN;
	public static int[] MULTI_GRID_HEIGHT;
	public static int[] MULTI_GRID_WIDTH;
	public static int[] MULTI_GRID_START;
	public static int[] MULTI_GRID_END;
	public static int[] HORIZONTAL_SPACING_ARRAY;
	public static int[] VERTICAL_SPACING_ARRAY;
	public static boolean[] MULTI_GRID_HAS_TITLE_ARRAY;
	public static boolean[] MULTI_GRID_HAS_HEADER_TITLE;
	public static String[] MULTI_GRID_HEADER_TITLE;
	public static float[] MULTI_GRID_TOTAL_SCALE;

	public static int SINGLE_RECOMMEND_POS = 5; // 单个推荐位置
	public static int MULTI_RECOMMEND_POS = 1; // 多个推荐位置

	public static int MULTI_RECOMMEND_NUM = 3;
	/**
	 * These five arrays are explicitly null. MULTI_RECOMMEND_NUM above and MULTI_RECOMMEND_LAYER
	 * and MULTI_RECOMMEND_GRID_NUM below hold the single-value defaults of 3, 1 and 4.
	 */
	public static Class<? extends BaseView>[] MULTI_RECOMMEND_VIEW_ARRAY = null;
	public static int[] MULTI_RECOMMEND_POS_ARRAY = null;
	public static int[] MULTI_RECOMMEND_NUM_ARRAY = null;
	public static int[] MULTI_RECOMMEND_LAYER_ARRAY = null;
	public static int[] MULTI_RECOMMEND_GRID_NUM_ARRAY = null;

	public static int MULTI_RECOMMEND_LAYER = 1; // 推荐位，多个时，放置是一个还是一行
	public static int MULTI_RECOMMEND_GRID_NUM = 4; // 推荐位，多个时，放置队列数

	/**
	 * 多餐推荐位活动页面多个recomment view
	 */
	public static boolean MULTI_MULTI_RECOMMEND = false;

	// 各种可自定义viewView，均继承自base view(line view,single view ,multiView,mainView)
	public static Class<? extends BaseView> SINGLE_RECOMMEND_VIEW = SingleRecommendView.class;
	public static Class<? extends BaseView> MULTI_RECOMMEND_VIEW = MultiRecommendView.class;
	/**
	 * MAIN_TITLE defaults to MainHomeTitleView from the tsou.view package rather than tsou.lib.
	 * ADLayout, CompanyAdapter, NewsListAdapter and the two Txt adapters also come from outside
	 * tsou.lib.
	 */
	public static Class<? extends BaseView> MAIN_TITLE = MainHomeTitleView.class;
	/**
	 * LINE_VIEW, AD_LAYOUT and SEARCH_VIEW are bounded by concrete classes rather than BaseView,
	 * so any replacement must subclass LineView, ADLayout or SearchView.
	 */
	public static Class<? extends LineView> LINE_VIEW = LineView.class;
	public static Class<? extends BaseView> OTHER_VIEWE = OtherView.class;
	public static Class<? extends ADLayout> AD_LAYOUT = ADLayout.class;
	public static Class<? extends SearchView> SEARCH_VIEW = SearchView.class;

	/**
	 * 列表 控制单个list是否有divider
	 */
	public static int[] LIST_RECOMMENT_POS = null;
	public static boolean HAS_LIST_DIVIDER = true;
	public static boolean HAS_LIST_COLUMN_TITLE = true;
	/**
	 * This is an empty array rather than null, so it can be iterated directly.
	 * HAS_LIST_DIVIDER_TYPE_ARRAY_ARRAY on the next line starts null and needs a null check before
	 * use.
	 */
	public static String[] HAS_LIST_DIVIDER_TYPE_ARRAY = {};
	public static String[][] HAS_LIST_DIVIDER_TYPE_ARRAY_ARRAY = null;


	/**
	 * Gallery 3D
	 */
	public static int GALLERY_3D_HEIGHT = 1;
	public static int GALLERY_3D_WIDTH = 1;

	/**
	 * Metro特殊位置
	 */
	public static int[] SPECIAL_POS_ARRAY = { 0, 1, 2 };
	public static boolean SPECIAL_INSIDE=true;

	/**
	 * 菜单控制选中部分
	 */
	public static boolean MENU_HAS_UNSELECTED_BG = true; // 点击另一个item 其他是否选中
	/**
	 * This array and the other menu type arrays below stay null until assigned, unlike
	 * PRO_LISTSON_TJ_CHID_ARRAY, which starts as an empty array.
	 */
	public static String[] HAS_SEARCH_TYPE_ARRAY = null;
	public static String[][] HAS_SEARCH_TYPEID_ARRAY_ARRAY = null; // 搜索时，有部分频道可搜索，设置在其中
	public static String[] HAS_HEADER_TYPE_ARRAY = null; // 顶部图片，无选中状态，但要点击响应
	public static boolean HAS_BG_INCLUDE_ICON = false;
	public static boolean HAS_DIFFERENT_BG = false;
	public static String[] HAS_DIFFERENT_BG_TYPE_ARRAY = null;
	public static String[] HAS_ICON_TYPE_ARRAY = null;


	public static int AREA_POS_IN_CHANNEL_LIST = 0;
	public static int AREA_POS_DEFAULT_SELECTED = 0;
	public static boolean HAS_SHOW_BOTTON = false;

	/**
	 * 列表页可以跳入相添加页面（为频道ID）
	 */
	public static String[] PRO_LISTSON_TJ_CHID_ARRAY = {};

	/**
	 * 搜索相关
	 */
	public static boolean IS_SEARCH_IN_BODY_BG = false;

	public static int SEARCH_SHOW_TYPE = 0;
	public static int SEARCH_SHOW_COLUMN = 3;
	public static boolean IS_SEARCH_ITEM_DIFFERENT_BG = false;

	/**
	 * 边民专区
	 */
	public static boolean IS_BIAN_MIN_IN_SETTING = false;
	public static float BIAN_MIN_SCALE = 1;
	public static boolean IS_PERSONAL_IN_SETTING = false;
	public static int BIAN_MIN_POS = 0;

	public static int TJ_LEVEL = 1;
	
	public static boolean SINGLE_NEWS=false;

	/**
	 * 栏目推荐
	 */
	public static boolean IS_HOME_TITLE_VISIBLE = true;

	/**
	 * 购物
	 */
	public static boolean IS_PRODUCT_BY_SELECT=false;
	public static boolean NEEDS_SEPARATE=false;
	
	/**
	 * 广告页显示图片数目
	 */
	public static int ADV_SIZE = 3;

	/**
	 * 搜索的时候默认选中全体频道
	 */
	public static boolean IS_SEARCH_ALL = false;
	/**
	 * 广告详情padding视情况而定
	 */
	public static boolean IS_USE_AD_DETAIL_PADDING = false;

	public static String APP_NAME = "zsxinxiang";
	public static String CID = "121";
	public static String APPID = "";
	public static int shareType = 0;
	public static String ACCESS_TAG = "YOUR_ACCESS_TAG";
}
