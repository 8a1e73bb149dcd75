package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import tsou.adapter.NewsListAdapter;
import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.adapter.HomeListAdapter;
import tsou.lib.adapter.ImageAdapter;
import tsou.lib.adapter.ProductAdapter;
import tsou.lib.base.TsouAdapter;
import tsou.lib.activity.ListColumnClassification;
import tsou.lib.base.AppShareData;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.widget.XListView;

/** J3: a home grid cell opens its channel's list (Skip -> TsouListActivity -> TsouListView). */
@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {

	@Before
	public void setUp() {
		Host.prepare();
	}

	/** The app from AppStart to MainTabhostActivity (home shown). */
	static ActivityGroup app() {
		Activity start = Robolectric.buildActivity(AppStart.class).setup().get();
		Intent[] next = new Intent[1];
		Host.until(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
		ActivityGroup main = (ActivityGroup) Robolectric.buildActivity(classOf(next[0]), next[0]).setup().get();
		Host.until(() -> true);
		return main;
	}

	/** Clicks cell of the home screen's visible grid number grid; returns what the click started. */
	static Intent clickHomeCell(ActivityGroup main, int grid, int cell) {
		Activity home = main.getLocalActivityManager().getCurrentActivity();
		List<View> grids = new ArrayList<View>();
		collect(home.getWindow().getDecorView(), GridView.class, grids);
		GridView g = (GridView) grids.get(grid);
		g.getChildAt(cell).findViewById(R.id.item_image).performClick();
		return started(main, home);
	}

	/** The activity started by an embedded activity or its parent. */
	static Intent started(Activity parent, Activity child) {
		Intent i = shadowOf(parent).getNextStartedActivity();
		return i != null ? i : shadowOf(child).getNextStartedActivity();
	}

	/** Builds the list screen of intent and waits for its first load to end. */
	static Activity list(Intent intent) {
		assertEquals(TsouListActivity.class.getName(), intent.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(TsouListActivity.class, intent).setup().get();
		Host.until(() -> adapter(list).getCount() > 0 || list.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
		return list;
	}

	static Activity openChannel(int grid, int cell) {
		return list(clickHomeCell(app(), grid, cell));
	}

	static XListView xList(Activity list) {
		return (XListView) list.findViewById(R.id.xListView);
	}

	static TsouAdapter<?> adapter(Activity list) {
		return (TsouAdapter<?>) ((HeaderViewListAdapter) xList(list).getAdapter()).getWrappedAdapter();
	}

	static String helpText(Activity list) {
		return ((TextView) list.findViewById(R.id.listHelpText)).getText().toString();
	}

	/** Titles of the items the list holds. */
	static List<String> titles(Activity list) {
		List<String> out = new ArrayList<String>();
		for (Object o : adapter(list).getList()) {
			out.add(((tsou.lib.base.TsouBean) o).getTitle());
		}
		return out;
	}

	/** The texts the list's rows show on screen. */
	static String shown(Activity list) {
		List<View> texts = new ArrayList<View>();
		collect(xList(list), TextView.class, texts);
		StringBuilder sb = new StringBuilder();
		for (View v : texts) {
			sb.append(((TextView) v).getText()).append('|');
		}
		return sb.toString();
	}

	static void collect(View v, Class<?> cls, List<View> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (cls.isInstance(v)) {
			out.add(v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), cls, out);
			}
		}
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** News (with its ad banner), product and image channels each show their items through their own adapter. */
	@Test
	public void newsProductAndImageChannelsListTheirItems() {
		Activity news = openChannel(0, 0);
		assertEquals("新闻动态", ((TextView) news.findViewById(R.id.main_title_tv)).getText().toString());
		assertEquals(NewsListAdapter.class, adapter(news).getClass());
		assertEquals(10, adapter(news).getCount());
		assertEquals("秦皇岛新闻第12条", titles(news).get(0));
		assertTrue(shown(news).contains("秦皇岛新闻第12条"));
		Host.until(() -> "新闻频道广告".equals(((TextView) news.findViewById(R.id.advertiTitle)).getText().toString()));

		Activity product = openChannel(0, 1);
		assertEquals(ProductAdapter.class, adapter(product).getClass());
		assertEquals(List.of("昌黎葡萄酒", "北戴河海鲜礼盒"), titles(product));
		assertTrue(shown(product).contains("昌黎葡萄酒"));

		Activity image = openChannel(0, 2);
		assertEquals(ImageAdapter.class, adapter(image).getClass());
		assertEquals(List.of("老龙头", "鸽子窝公园"), titles(image));
		assertTrue(shown(image).contains("老龙头"));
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
				.equals(((TextView) news.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString()));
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

	/** A channel without items (index 10, past the home grids) shows data_load_empty. */
	@Test
	public void emptyChannelShowsEmptyText() {
		ActivityGroup main = app();
		Activity home = main.getLocalActivityManager().getCurrentActivity();
		new Skip(home).skipToListActivity(10);
		Activity empty = list(started(main, home));
		assertEquals(0, adapter(empty).getCount());
		assertEquals(string(R.string.data_load_empty), helpText(empty));
	}

	/** With the server down the list offers data_load_try; a tap loads once it is back, a second tap does nothing. */
	@Test
	public void failedLoadRetriesOnTap() {
		Intent intent = clickHomeCell(app(), 0, 1);
		Host.server.stop();
		Activity list = list(intent);
		assertEquals(string(R.string.data_load_try), helpText(list));
		Host.prepare();
		View help = list.findViewById(R.id.listHelpText);
		help.performClick();
		assertEquals(string(R.string.data_loading), helpText(list));
		help.performClick();
		Host.until(() -> adapter(list).getCount() > 0);
		Host.until(() -> true);
		assertEquals(List.of("昌黎葡萄酒", "北戴河海鲜礼盒"), titles(list));
	}

	/** Skip sends the menu type to ListColumnClassification, which lists the channels from DATA on; a row opens one. */
	@Test
	public void menuTypeOpensColumnClassification() {
		ActivityGroup main = app();
		Intent intent = new Skip(main).getListIntent(TypeConstant.MENU, "1", "", "分类").putExtra("DATA", "1");
		Activity menu = Robolectric.buildActivity(classOf(intent), intent).setup().get();
		assertTrue(menu instanceof ListColumnClassification);
		ListView rows = (ListView) menu.findViewById(R.id.xListView);
		Host.until(() -> rows.getChildCount() > 2);
		assertEquals(AppShareData.channelList.size() - 2, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Activity product = list(shadowOf(menu).getNextStartedActivity());
		assertEquals(List.of("昌黎葡萄酒", "北戴河海鲜礼盒"), titles(product));
	}

	/** A channel of empty type (second grid, after the first grid's nine) lists its sub-channels; a row opens one. */
	@Test
	public void channelWithoutTypeListsSubChannels() {
		Activity parent = openChannel(1, 0);
		assertEquals(HomeListAdapter.class, adapter(parent).getClass());
		assertEquals(List.of("交通出行", "医疗服务"), titles(parent));
		xList(parent).getChildAt(xList(parent).getHeaderViewsCount()).performClick();
		Intent intent = shadowOf(parent).getNextStartedActivity();
		assertEquals("1101", intent.getStringExtra("ExtraChid"));
		Activity sub = list(intent);
		assertEquals(NewsListAdapter.class, adapter(sub).getClass());
		assertEquals(List.of("秦皇岛公交线路调整", "火车站售票时间"), titles(sub));
		assertNull(shadowOf(parent).getNextStartedActivity());
	}
}
