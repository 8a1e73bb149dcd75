/*
 * Points the static slots of TsouRescourse at this app's resource IDs and colour values, so shared
 * code can pick up app-specific layouts, drawables, dimensions, strings and colours. initResource
 * is the single entry point and calls five private setters. Those setters write separate groups,
 * so their order among themselves does not matter. initDrawable, however, reads
 * TsouConfig.MENU_HAS_UNSELECTED_BG, so AppConfig.initConstants has to run first for that choice
 * to follow the app's setting.
 */
package tsou.config;

import tsou.activity.zhihuiqinhuangdao.ui.R;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;

public class AppResource{

	public static void initResource() {
		initDrawable();
		initDimen();
		initString();
		initColor();
		initLayout();
	}

	private static void initLayout() {
		TsouRescourse.layout.list_search_part = R.layout.tsou_list_search_part;
	}

	private static void initColor() {
				TsouRescourse.color.menuview_menu_font_color = R.color.menuview_menu_color;
				// 主标题
				TsouRescourse.color.main_title = 0xFFFFFFFF;
				TsouRescourse.color.main_right = 0xFFFFFFFF;
	}

	private static void initString() {
		TsouRescourse.string.weather = R.string.city_tianqi;
	}

	private static void initDrawable() {
		// The header background comes from the library's own R class; every other drawable here
		// comes from the app's R.
		TsouRescourse.drawable.bg_header = tsou.lib.R.drawable.bg_header;
		TsouRescourse.drawable.bg_header_small = R.drawable.bg_header_small;
		TsouRescourse.drawable.bt_select = R.drawable.bt_select;
		TsouRescourse.drawable.button_return = R.drawable.button_return;
		TsouRescourse.drawable.bottom_collection = R.drawable.bottom_collection;
		TsouRescourse.drawable.bottom_home = R.drawable.bottom_home;
		TsouRescourse.drawable.bottom_map = R.drawable.bottom_map;
		TsouRescourse.drawable.bottom_more = R.drawable.bottom_more;
		TsouRescourse.drawable.bottom_other = R.drawable.bottom_other;
		TsouRescourse.drawable.bottom_personal = R.drawable.bottom_personal;
		TsouRescourse.drawable.bottom_search = R.drawable.bottom_search;
		TsouRescourse.drawable.bottom_set = R.drawable.bottom_set;
		TsouRescourse.drawable.bottom_share = R.drawable.bottom_share;
		TsouRescourse.drawable.bottom_comment = R.drawable.bottom_comment;
		TsouRescourse.drawable.bottom_shopping = R.drawable.bottom_shopping;
		TsouRescourse.drawable.bottom_special0 = R.drawable.bottom_special0;
		// bg_home is given the bt_home drawable, not one named bg_home.
		TsouRescourse.drawable.bg_home = R.drawable.bt_home;

		TsouRescourse.drawable.bt_comment_select = R.drawable.bt_comment_select;
		TsouRescourse.drawable.bg_body = R.drawable.bg_body;
		TsouRescourse.drawable.bg_inbody = R.drawable.bg_inbody;
		TsouRescourse.drawable.logo = R.drawable.logo;

		// AppConfig sets MENU_HAS_UNSELECTED_BG to true, so this branch picks bt_week.
		if (TsouConfig.MENU_HAS_UNSELECTED_BG) {
			TsouRescourse.drawable.bt_week = R.drawable.bt_week;
		} else {
			TsouRescourse.drawable.bt_week = R.drawable.bt_week_none;
		}
		TsouRescourse.drawable.adv_selected_point = R.drawable.tb1;
		TsouRescourse.drawable.adv_unselected_point = R.drawable.tb2;
		// Odd and even rows share one drawable, so list rows do not alternate in look.
		TsouRescourse.drawable.LIST_VIEW_ODD_BG = R.drawable.list_view_bg;
		TsouRescourse.drawable.LIST_VIEW_EVEN_BG = R.drawable.list_view_bg;
		// MENU_BG gets a colour value, opaque white, not a drawable ID, even though it sits among
		// the drawables.
		TsouRescourse.drawable.MENU_BG = 0xFFFFFFFF; // menuview left back
		// Two entries, as many as each MULTI_GRID array in AppConfig holds.
		TsouRescourse.drawable.GRID_VIEW_BG_ARRAY = new int[] { R.drawable.bg_classify_1,
				R.drawable.bg_classify_2 };
	}

	private static void initDimen() {
		TsouRescourse.dimen.homeTopMargin = R.dimen.homeTopMargin;
		TsouRescourse.dimen.topMargin = R.dimen.topMargin;
		TsouRescourse.dimen.bottomMargin = R.dimen.bottomMargin;
		TsouRescourse.dimen.adLayoutHeight = R.dimen.adLayoutHeight;
		TsouRescourse.dimen.detailAdLayoutHeight = R.dimen.adDetailLayoutHeight;

		TsouRescourse.dimen.bianmin_horizontal_spacing = R.dimen.bianmin_horizontal_spacing;
		TsouRescourse.dimen.bianmin_vertical_spacing = R.dimen.bianmin_vertical_spacing;
	}

}
