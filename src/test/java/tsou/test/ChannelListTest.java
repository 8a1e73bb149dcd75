package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tsou.test.App.*;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import tsou.adapter.CompanyAdapter;
import tsou.adapter.NewsListAdapter;
import tsou.adapter.TxtHotAdapter;
import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.adapter.GroupAdapter;
import tsou.lib.adapter.HomeListAdapter;
import tsou.lib.adapter.ImageAdapter;
import tsou.lib.adapter.ProductAdapter;
import tsou.lib.activity.ListColumnClassification;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.stub.Store;
import tsou.widget.XListView;

/** A home grid cell opens its channel's list (Skip -> TsouListActivity -> TsouListView). */
@RunWith(RobolectricTestRunner.class)
public class ChannelListTest extends HostedTest {

	/** News (with its ad banner), product and image channels each show their items through their own adapter. */
	@Test
	public void newsProductAndImageChannelsListTheirItems() {
		Activity news = openChannel(0, 0);
		assertEquals("新闻动态", text(news, R.id.main_title_tv));
		assertEquals(NewsListAdapter.class, adapter(news).getClass());
		assertEquals(10, adapter(news).getCount());
		assertEquals("秦皇岛新闻第12条", titles(news).get(0));
		assertTrue(onScreen(news).contains("秦皇岛新闻第12条"));
		Host.until(() -> "新闻频道广告".equals(text(news, R.id.advertiTitle)));

		Activity product = openChannel(0, 1);
		assertEquals(ProductAdapter.class, adapter(product).getClass());
		assertEquals(List.of("昌黎葡萄酒", "北戴河海鲜礼盒"), titles(product));
		assertTrue(onScreen(product).contains("昌黎葡萄酒"));

		Activity image = openChannel(0, 2);
		assertEquals(ImageAdapter.class, adapter(image).getClass());
		assertEquals(List.of("老龙头", "鸽子窝公园"), titles(image));
		assertTrue(onScreen(image).contains("老龙头"));
	}

	/** Load-more asks for page 2 and appends it; after the last page the footer says so and loads no more. */
	@Test
	public void loadMoreAppendsTheNextPage() {
		Activity news = openChannel(0, 0);
		View footer = news.findViewById(R.id.xlistview_footer_content);
		footer.performClick();
		Host.until(() -> adapter(news).getCount() == 12);
		assertEquals("秦皇岛新闻第2条", titles(news).get(10));
		assertEquals(3, adapter(news).getPageIndex());
		footer.performClick();
		Host.until(() -> string(R.string.xlistview_footer_hint_done)
				.equals(text(news, R.id.xlistview_footer_hint_textview)));
		footer.performClick();
		Host.until(() -> true);
		assertEquals(12, adapter(news).getCount());
		// A screen returning to the list reloads it from page 1.
		ReflectionHelpers.callInstanceMethod(news, "onActivityResult", ClassParameter.from(int.class, 0),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
		Host.until(() -> adapter(news).getCount() == 10);
		assertEquals("秦皇岛新闻第12条", titles(news).get(0));
		assertEquals(2, adapter(news).getPageIndex());
	}

	/** Group items two a row (typeid 0): a row takes no click, each picture opens its own item. */
	@Test
	public void groupRowOfTwoOpensEachHalfOnly() {
		for (String title : new String[] { "第三个团购", "第四个团购" }) {
			Store.Item item = new Store.Item();
			item.id = Host.server.store().newId();
			item.chid = "105";
			item.type = "group";
			item.typeid = "0";
			item.title = title;
			Host.server.store().items.add(item);
		}
		Activity groups = openChannel(0, 4);
		items(groups, 4);
		XListView rows = xList(groups);
		int second = rows.getHeaderViewsCount() + 1;
		View row = rows.getChildAt(second);
		rows.performItemClick(row, second, second);
		assertNull(started());
		row.findViewById(R.id.imageViewList1).performClick();
		assertEquals("第四个团购", ((TsouBean) started().getSerializableExtra("ExtraContentBean")).getTitle());
	}

	/** A channel without items (index 10, past the home grids) shows data_load_empty. */
	@Test
	public void emptyChannelShowsEmptyText() {
		new Skip(home()).skipToListActivity(10);
		Activity empty = list(started());
		assertEquals(0, adapter(empty).getCount());
		assertEquals(string(R.string.data_load_empty), text(empty, R.id.listHelpText));
	}

	/** With the server down the list offers data_load_try; a tap loads once it is back, a second tap does nothing. */
	@Test
	public void failedLoadRetriesOnTap() {
		Intent intent = homeCell(0, 1);
		Host.server.stop();
		Activity list = list(intent);
		assertEquals(string(R.string.data_load_try), text(list, R.id.listHelpText));
		Host.prepare();
		View help = list.findViewById(R.id.listHelpText);
		help.performClick();
		assertEquals(string(R.string.data_loading), text(list, R.id.listHelpText));
		help.performClick();
		Host.until(() -> adapter(list).getCount() > 0);
		Host.until(() -> true);
		assertEquals(List.of("昌黎葡萄酒", "北戴河海鲜礼盒"), titles(list));
	}

	/** Skip sends the menu type to ListColumnClassification, which lists the channels from DATA on; a row opens one. */
	@Test
	public void menuTypeOpensColumnClassification() {
		Activity menu = build(new Skip(app()).getListIntent(TypeConstant.MENU, "1", "", "分类").putExtra("DATA", "1"));
		assertTrue(menu instanceof ListColumnClassification);
		ListView rows = (ListView) menu.findViewById(R.id.xListView);
		Host.until(() -> rows.getChildCount() > 2);
		assertEquals(AppShareData.channelList.size() - 2, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Activity product = list(shadowOf(menu).getNextStartedActivity());
		assertEquals(List.of("昌黎葡萄酒", "北戴河海鲜礼盒"), titles(product));
	}

	/** The shopping build's column list adds its products without changing the shared channels; a failed load closes the dialog. */
	@Test
	public void columnListKeepsSharedChannelsAndClosesDialogOnFailure() {
		ActivityGroup main = app();
		TsouConfig.category = TsouConfig.Category.SHOPPING;
		TsouConfig.IS_PRODUCT_BY_SELECT = true;
		tab(main, 2);
		int channels = AppShareData.channelList.size();
		build(new Skip(main).getListIntent(TypeConstant.MENU, "1", "", "分类").putExtra("DATA", "1"));
		TsouConfig.IS_PRODUCT_BY_SELECT = false;
		assertEquals(channels, AppShareData.channelList.size());
		Host.server.stop();
		Dialog before = ShadowDialog.getLatestDialog();
		build(new Skip(main).getListIntent(TypeConstant.MENU, "1", "101", "分类"));
		Dialog loading = ShadowDialog.getLatestDialog();
		assertNotSame(before, loading);
		Host.until(() -> !loading.isShowing());
	}

	/** A channel of empty type (second grid, after the first grid's nine) lists its sub-channels; a row opens one. */
	@Test
	public void channelWithoutTypeListsSubChannels() {
		Activity parent = openChannel(1, 0);
		assertEquals(HomeListAdapter.class, adapter(parent).getClass());
		assertEquals(List.of("交通出行", "医疗服务"), titles(parent));
		// Load-more asks for page 2, which has none.
		parent.findViewById(R.id.xlistview_footer_content).performClick();
		Host.until(() -> string(R.string.xlistview_footer_hint_done)
				.equals(text(parent, R.id.xlistview_footer_hint_textview)));
		assertEquals(List.of("交通出行", "医疗服务"), titles(parent));
		xList(parent).getChildAt(xList(parent).getHeaderViewsCount()).performClick();
		Intent intent = shadowOf(parent).getNextStartedActivity();
		assertEquals("1101", intent.getStringExtra("ExtraChid"));
		Activity sub = list(intent);
		assertEquals(NewsListAdapter.class, adapter(sub).getClass());
		assertEquals(List.of("秦皇岛公交线路调整", "火车站售票时间"), titles(sub));
		assertNull(shadowOf(parent).getNextStartedActivity());
	}

	private static ImageListBean bean(String title, String price) {
		return new Gson().fromJson("{title:'" + title + "',price2:" + price + "}", ImageListBean.class);
	}

	/** Company type id 10 and image type id 0 draw one item a row, one row per item. */
	@Test
	public void singleItemRowsHoldOneItemEach() {
		String[] t = { "甲", "乙", "丙" };
		for (String[] type : new String[][] { { "company", "10" }, { "image", "0" } }) {
			CompanyAdapter a = new CompanyAdapter(Robolectric.setupActivity(Activity.class));
			a.setType(type[0], type[1]);
			a.refresh(List.of(bean(t[0], null), bean(t[1], null), bean(t[2], null)));
			assertEquals(type[1], 3, a.getCount());
			for (int i = 0; i < 3; i++) {
				String row = texts(a.getView(i, null, null));
				assertTrue(row, row.contains(t[i]) && !row.contains(t[(i + 1) % 3]));
			}
		}
	}

	/** A two-a-row row recycled for items without a price hides the prices it showed. */
	@Test
	public void recycledRowHidesPricesOfUnpricedItems() {
		Activity a = Robolectric.setupActivity(Activity.class);
		for (TsouAdapter<ImageListBean> adapter : List.of(new CompanyAdapter(a), new TxtHotAdapter(a), new GroupAdapter(a))) {
			adapter.setType("company", "0");
			adapter.refresh(List.of(bean("甲", "9"), bean("乙", "8"), bean("丙", null), bean("丁", null)));
			View row = adapter.getView(0, null, null);
			assertEquals(View.VISIBLE, row.findViewById(R.id.price1).getVisibility());
			adapter.getView(1, row, null);
			assertEquals(adapter.getClass().getName(), View.GONE, row.findViewById(R.id.price).getVisibility());
			assertEquals(View.GONE, row.findViewById(R.id.price1).getVisibility());
		}
	}

	/** A txt channel of a type id other than top, new or hot lists its items. */
	@Test
	public void txtListOfOtherTypeIdListsItsItems() {
		Host.server.store().item("92").typeid = "4";
		Activity txt = list(new Skip(Robolectric.setupActivity(Activity.class)).getListIntent("txt", "4", "112", "t"));
		assertEquals(List.of("最新：北戴河机场新航线"), titles(txt));
	}
}
