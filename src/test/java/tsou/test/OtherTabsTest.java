/*
 * Drives the main ActivityGroup with different bottom-tab setups and checks which screen each tab
 * shows. Each test sets TsouConfig.MAIN_TAB_BOTTOM_TYPE, and sometimes the category, before start
 * builds the app through app(). It then selects tabs by index with the shared App helpers. setUp
 * saves the static config and tearDown puts it back, so later tests see the original tabs. Tests
 * also seed the server store or set AppShareData.userId to steer the tabs that need a login.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tsou.test.App.*;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.activity.BaiduMapActivity;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainCollectionActivity;
import tsou.lib.activity.MainSettingActivity;
import tsou.lib.activity.SpecialMoreActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.activity.TypeOtherActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.BottomType;
import tsou.lib.config.TsouConfig.Category;
import tsou.stub.Store;

/** The bottom tabs other than this app's four, as an app configures them in MAIN_TAB_BOTTOM_TYPE. */
@RunWith(RobolectricTestRunner.class)
public class OtherTabsTest extends HostedTest {
	/**
	 * These values are captured before each test and restored in tearDown, because TsouConfig
	 * fields are static and shared by every test in the run.
	 */
	private BottomType[] tabs;
	private Category category;
	/**
	 * Holds the main group from the last start call; tab(main, i) follows the order of the types
	 * given to start, so index 0 is the first type passed.
	 */
	private ActivityGroup main;

	@Before
	public void setUp() {
		tabs = TsouConfig.MAIN_TAB_BOTTOM_TYPE;
		category = TsouConfig.category;
	}

	@After
	public void tearDown() {
		TsouConfig.MAIN_TAB_BOTTOM_TYPE = tabs;
		TsouConfig.category = category;
	}

	/** The app from its start with these tabs (home checked). */
	private void start(BottomType... types) {
		// This must be assigned before app() runs, because the bottom tabs are built from this
		// array when the main activity starts.
		TsouConfig.MAIN_TAB_BOTTOM_TYPE = types;
		main = app();
	}

	@Test
	public void mapMoreAndOtherTabsOpenTheirScreens() {
		// MORE opens SpecialMoreActivity only under the SPECIAL category;
		// moreOutsideSpecialIsTheSettings covers the other branch.
		TsouConfig.category = Category.SPECIAL;
		start(BottomType.HOME, BottomType.MAP, BottomType.MORE, BottomType.OTHER);

		Activity map = tab(main, 1);
		assertTrue(map instanceof BaiduMapActivity);
		assertEquals("地图暂不可用", text(map, R.id.tvTitle));

		// MORE lists every channel; a channel opens its list.
		Activity more = tab(main, 2);
		assertTrue(more instanceof SpecialMoreActivity);
		ListView list = (ListView) more.findViewById(R.id.lvOther);
		assertEquals(13, list.getCount());
		// Position 4 of the channel list starts the list of channel "105", which the started
		// intent carries as ExtraChid.
		shadowOf(list).performItemClick(4);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("105", open.getStringExtra("ExtraChid"));

		// OTHER embeds the list of the last channel (113, hot texts).
		Activity other = tab(main, 3);
		assertTrue(other instanceof TypeOtherActivity);
		// TypeOtherActivity is itself an ActivityGroup, and its embedded list is registered under
		// id "1" in its local activity manager.
		Activity inner = ((ActivityGroup) other).getLocalActivityManager().getActivity("1");
		TsouAdapter<?> items = items(inner, 2);
		assertEquals("113", inner.getIntent().getStringExtra("ExtraChid"));
		assertTrue(items.getCount() > 0);
	}

	@Test
	public void moreOutsideSpecialIsTheSettings() {
		start(BottomType.HOME, BottomType.MORE);
		assertTrue(tab(main, 1) instanceof MainSettingActivity);
	}

	@Test
	public void loginFirstTabsShowLoginThenTheirList() {
		// A cart line for user "1" is seeded before start, so after login the shopping tab has a
		// line of 2 units of goods "21" to total.
		Store.Cart line = new Store.Cart();
		line.uid = "1";
		line.gid = "21";
		line.num = "2";
		line.isGroup = "0";
		Host.server.store().carts.add(line);
		start(BottomType.HOME, BottomType.COLLECTION, BottomType.COMMENT, BottomType.SHARE, BottomType.SHOPPING);

		// Index 4 is SHOPPING, the fifth type given to start; while nobody is logged in it shows
		// the login screen instead of the cart.
		Activity login = tab(main, 4);
		assertTrue(login instanceof LoadOrRegister);
		login(login, "test", "123456");
		// Login goes to the server asynchronously, so the test waits until the group swaps the
		// list activity in.
		Host.until(() -> shown(main) instanceof TsouListActivity);
		Activity cart = shown(main);
		assertEquals("购物车", cart.getIntent().getStringExtra("ExtraTitle"));
		items(cart, 1);
		// The total is computed from the seeded line of 2 units, priced by the server store.
		assertEquals("合计：196.00元", text(cart, R.id.tvTotal));

		// Logged in, the others open at once.
		assertEquals("comment", tab(main, 2).getIntent().getStringExtra("ExtraType"));
		assertEquals("share", tab(main, 3).getIntent().getStringExtra("ExtraType"));
		assertTrue(tab(main, 1) instanceof MainCollectionActivity);
		// Clearing the static user id logs out without any screen; the next selection of a
		// login-first tab shows login again, so the check runs on each selection.
		AppShareData.userId = "";
		assertTrue(tab(main, 2) instanceof LoadOrRegister);
	}

	/** Selected again, the share tab shows what the server holds now. */
	@Test
	public void tabSelectedAgainShowsTheServerNow() {
		// Setting user "2" directly skips the login screen, so the share tab loads its list at
		// once.
		AppShareData.userId = "2";
		start(BottomType.HOME, BottomType.SHARE);
		items(tab(main, 1), 1);
		Store.Mark share = new Store.Mark();
		share.uid = "2";
		share.item = "12";
		Host.server.store().shares.add(share);
		// Switching to home and back selects the share tab again; it then holds the added mark, so
		// the tab reloads from the server on each selection.
		tab(main, 0);
		items(tab(main, 1), 2);
	}
}
