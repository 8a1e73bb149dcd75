/*
 * Builds the home screen once for each TsouConfig.PAGE_TYPE layout and checks it against the stub
 * server's 13 channels, whose chids run 101 to 113 in order. Each layout test finds a cell by its
 * text or position, taps it through the tap helper and reads ExtraChid from the intent it starts.
 * PAGE_TYPE is static and read when the home is built, so home sets it before building and restore
 * puts back USER_DEFINED after every test. The last test checks MenuViewPager on its own, with no
 * server data.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tsou.test.App.*;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.ShowType;
import tsou.widget.MenuViewPager;

/** Each home layout (PAGE_TYPE) builds from the server's channels and opens a channel on tap. */
@RunWith(RobolectricTestRunner.class)
public class HomeLayoutsTest extends HostedTest {

	/**
	 * Without this reset, the layout chosen by one test would carry over into whichever test runs
	 * next.
	 */
	@After
	public void restore() {
		TsouConfig.PAGE_TYPE = ShowType.USER_DEFINED;
	}

	private static Activity home(ShowType type) {
		// This must come before App.home, because the home screen reads the layout type while it
		// is being built.
		TsouConfig.PAGE_TYPE = type;
		return App.home();
	}

	@Test
	public void pagerPagesChannelsAndOpensOne() {
		ViewPager pager = (ViewPager) home(ShowType.PAGER).findViewById(R.id.home_viewPager);
		// 13 channels, PAGE_COUNT 6 a page
		assertEquals(3, pager.getAdapter().getCount());
		// Page index 2 is the third page and holds only channel 13 (13 minus two full pages of 6),
		// chid 113. The Host.until call gives the pager a turn to lay that page out before its
		// text is searched.
		pager.setCurrentItem(2);
		Host.until(() -> true);
		assertEquals("113", tap(text(pager, "热点关注")).getStringExtra("ExtraChid"));
	}

	@Test
	public void horizontalRowOpensChannel() {
		ViewGroup row = (ViewGroup) home(ShowType.HORIZONTAL).findViewById(R.id.home_horizontalLinearLayout);
		// One child per channel; child 3 is the fourth channel, so chid 104.
		assertEquals(13, row.getChildCount());
		assertEquals("104", tap(row.getChildAt(3)).getStringExtra("ExtraChid"));
	}

	@Test
	public void verticalListOpensChannel() {
		View list = home(ShowType.VERTICAL).findViewById(R.id.home_listView);
		assertEquals("103", tap(text(list, "美景图库")).getStringExtra("ExtraChid"));
	}

	@Test
	public void expandableListShowsSubChannelsAndOpensOne() {
		ExpandableListView list = (ExpandableListView) home(ShowType.EXPANDABLE).findViewById(R.id.home_expandableListView);
		assertEquals(13, list.getExpandableListAdapter().getGroupCount());
		// A root channel without sub-channels opens as a sub-channel does.
		assertEquals("101", tap(text(list, "新闻动态")).getStringExtra("ExtraChid"));
		// Group 9 is the tenth channel (chid 110). Selecting its child 1 expands the group and
		// brings 医疗服务, its second sub-channel (chid 1102), into the list.
		list.setSelectedChild(9, 1, true);
		Host.until(() -> true);
		assertEquals("1102", tap(text(list, "医疗服务")).getStringExtra("ExtraChid"));
	}

	@Test
	public void gridCellsAreSizedAndOpenChannel() {
		ViewGroup grid = (ViewGroup) home(ShowType.GRID).findViewById(R.id.home_gridView);
		// Child 4 is the fifth cell (chid 105). A height above zero shows the cell was given a
		// size, not left unmeasured.
		View cell = grid.getChildAt(4).findViewById(R.id.item_image);
		assertTrue(cell.getHeight() > 0);
		assertEquals("105", tap(cell).getStringExtra("ExtraChid"));
	}

	@Test
	public void metroCellsOpenChannel() {
		// Switched on before the build, so the metro cell can be found by its channel name.
		TsouConfig.IS_METRO_TEXT_SHOW = true;
		View home = home(ShowType.METRO).findViewById(R.id.home_container);
		assertEquals("102", tap(text(home, "特产商城")).getStringExtra("ExtraChid"));
	}

	/** A menu pager given new channels has one tab per channel, the old tabs gone. */
	@Test
	public void menuPagerGivenNewChannelsHasOneTabEach() {
		Activity a = Robolectric.setupActivity(Activity.class);
		MenuViewPager menu = new MenuViewPager(a);
		for (int n = 2; n <= 3; n++) {
			List<TsouBean> data = new ArrayList<>();
			List<View> pages = new ArrayList<>();
			for (int i = 0; i < n; i++) {
				data.add(new TsouBean());
				pages.add(new View(a));
			}
			// The second call, with 3 channels, must replace the first call's 2 tabs; if tabs were
			// appended the count would be 5, not 3.
			menu.setDataSource(data, pages);
		}
		assertEquals(3, ((RadioGroup) menu.findViewById(R.id.radioGroup)).getChildCount());
	}
}
