/*
 * Gathers the resource handles used by the library's screens into nested classes named after the R
 * groups: color, dimen, drawable, layout and string. Each holds public static int fields that
 * start from this library's R ids and can be reassigned to point at other resources. Not every
 * field is a resource id. Some hold packed ARGB color values from android.graphics.Color, and a
 * few have no initializer and so start at 0.
 */
package tsou.lib.config;

import android.graphics.Color;

import tsou.lib.R;

/**
 * color id
 * 1.需要两个的,主体一套静态函数为配置文件用，全称一套用主题name
 * 2.反射一直控制在drawable,layout等package为base下，全称便为该资源文件名
 */
public class TsouRescourse {

	/**
	 * 
	 * 
	 *         改framework相关id
	 * 
	 *         图片id优先在这修改
	 * 
	 *         只用设定framework下相关 资源
	 */
	public static class color {
		/**
		 * main_title and main_right hold Color.BLACK, a color value, while the two fields below
		 * hold R.color ids that still have to be resolved. The two pairs are not interchangeable.
		 */
		public static int main_title = Color.BLACK;
		public static int main_right = Color.BLACK;
		public static int menuview_menu_font_color = R.color.tsou_menuview_menu_color;
		public static int NEEDS_RADIO_BUTTON_COLOR = R.color.needs_radio_button_color;
	}

	/**
	 * 
	 * 
	 *         framework dimen
	 * 
	 *         控制主体部分
	 */
	public static class dimen {

		public static int homeTopMargin = R.dimen.tsou_homeTopMargin;
		public static int topMargin = R.dimen.tsou_topMargin;
		public static int bottomMargin = R.dimen.tsou_bottomMargin;
		public static int adLayoutHeight = R.dimen.tsou_adLayoutHeight;

		// 边民专区，包括精选和banner 两部分
		public static int list_view_item_content_padding_left = R.dimen.list_view_item_content_padding_left;
		public static int list_view_item_content_padding_top = R.dimen.list_view_item_content_padding_top;
		public static int list_view_item_content_padding_right = R.dimen.list_view_item_content_padding_right;
		public static int list_view_item_content_padding_bottom = R.dimen.list_view_item_content_padding_bottom;

		public static int grid_padding = R.dimen.tsou_grid_padding;

		/**
		 * Uses tsou_adLayoutHeight, the same id as adLayoutHeight. Because the two fields are
		 * separate and non-final, reassigning one leaves the other on the shared default.
		 */
		public static int detailAdLayoutHeight = R.dimen.tsou_adLayoutHeight;

		/**
		 * Both spacings reuse tsou_grid_padding, the same id as grid_padding above, and each can
		 * be reassigned on its own.
		 */
		public static int bianmin_horizontal_spacing = R.dimen.tsou_grid_padding;
		public static int bianmin_vertical_spacing = R.dimen.tsou_grid_padding;

	}

	/**
	 * 
	 * 
	 *         framework drawable 图片中一部分即控制页面显示,一部分页面专用
	 * 
	 *         第二部分主要做控制一部分图片变量
	 */
	public static class drawable {
		// 控制页面显示
		public static int loading = R.drawable.tsou_loading; // 读取图片
		public static int bg_header = R.drawable.tsou_bg_header; // 头
		public static int bg_header_small = R.drawable.tsou_bg_header_small; // 头(菜单)
		/**
		 * Has no initializer, so it starts at 0, which Android never uses as a valid resource id.
		 * The same applies to adv_selected_point and adv_unselected_point below.
		 */
		public static int bg_home;
		public static int bt_select = R.drawable.tsou_bt_select; // 2是选中
		public static int button_return = R.drawable.tsou_button_return; // 回退
		// 底部tab
		public static int bottom_collection = R.drawable.tsou_bottom_collection;
		/**
		 * One icon field exists for each TsouConfig.BottomType constant, running from
		 * bottom_collection above to bottom_special2 below.
		 */
		public static int bottom_home = R.drawable.tsou_bottom_home;
		public static int bottom_map = R.drawable.tsou_bottom_map;
		public static int bottom_more = R.drawable.tsou_bottom_more;
		public static int bottom_other = R.drawable.tsou_bottom_other;
		public static int bottom_personal = R.drawable.tsou_bottom_personal;
		public static int bottom_search = R.drawable.tsou_bottom_search;
		public static int bottom_set = R.drawable.tsou_bottom_set;
		public static int bottom_share = R.drawable.tsou_bottom_share;
		public static int bottom_comment = R.drawable.tsou_bottom_comment;
		public static int bottom_shopping = R.drawable.tsou_bottom_shopping;
		// 自定义的特殊图片
		public static int bottom_special0 = R.drawable.tsou_bottom_special0;
		public static int bottom_special1 = R.drawable.tsou_bottom_special1;
		public static int bottom_special2 = R.drawable.tsou_bottom_special2;

		public static int bt_comment_select = R.drawable.tsou_bt_comment_select; // 2是选中
		public static int bg_body = R.drawable.tsou_bg_body; // title这是背景
		public static int bg_inbody = R.drawable.tsou_bg_inbody; // 次级页面背景
		public static int logo = R.drawable.tsou_logo; // 登入图片
		public static int bt_week = R.drawable.tsou_bt_week;// 天气图标
		public static int grid_view_line = R.drawable.tsou_grid_view_line;

		// 边民专区背景色，默认为白色可调
		public static int bianmin_bg = Color.WHITE;

		public static int line_view_bg = R.drawable.tsou_line_view_bg;

		/**
		 * 滚动点
		 */
		public static int adv_selected_point;
		public static int bg_roll2 = R.drawable.bg_roll2;
		public static int adv_unselected_point;

		/**
		 * 滚动条各部分背景
		 */
		public static int bg_roll = R.drawable.bg_roll;

		/**
		 * 列表背景色，还有head部分（用于metro标题，还有列表页面的head部分）
		 */
		public static int LIST_VIEW_ODD_BG = Color.WHITE; // 列表奇数行背景
		/**
		 * These LIST_VIEW_ fields, GRID_VIEW_BG, MENU_BG and bianmin_bg above all hold
		 * Color.WHITE, which is a color value, even though they sit in the drawable class among
		 * drawable ids.
		 */
		public static int LIST_VIEW_EVEN_BG = Color.WHITE; // 列表偶数行背景
		public static int LIST_VIEW_HEAD_BG = Color.WHITE; // 列表grid首行背景

		/**
		 * grid（散落的背景，controlledBy MENU_HAS_dif_BG）
		 */
		public static int GRID_VIEW_BG = Color.WHITE;

		/**
		 * 了解菜单背景
		 */
		public static int MENU_BG = Color.WHITE;

		/**
		 * 搜索背景，（只要分类有，修改TsouConfing即可），控制整个应用，
		 */
		public static int[] ICON_ARRAY = null;
		public static int NEEDS_RADIO_BUTTON_BG = R.drawable.fb_radiobutton_bg;
		/**
		 * These arrays start empty rather than null, unlike ICON_ARRAY above, so their length can
		 * be read without a null check.
		 */
		public static int[] SEARCH_SHOW_BG_ARRAY = {};
		public static int[] GUARD_ARRAY = {};
		public static int[] GRID_VIEW_BG_ARRAY = {};
	}

	/*
	 * 
	 * 
	 * framework layout
	 * 
	 * 
	 * 本应用就是1cross2,主要控制四个层
	 */
	public static class layout {
		public static int list_search_part = R.layout.tsou_list_search_part;
		// Metro
		public static int type_metro = R.layout.app_type_metro;
		// Menu
		public static int menu_activity = R.layout.menu_activity;
		public static int menu_viewpage_itemEX = R.layout.menu_viewpager_item;
		// 列表
		public static int list_activity = R.layout.list_activity;
		public static int image_list_item = R.layout.image_list_item;
	}

	public static class string {
		public static int weather = R.string.tsou_city_tianqi;

	}
}
