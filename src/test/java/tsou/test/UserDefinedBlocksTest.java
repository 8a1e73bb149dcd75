/*
 * Checks the home's user-defined blocks, which are built from TsouConfig.USER_DEFINED_TYPE and the
 * server's channels and items. blocks() sets the types, builds the home and returns whichever
 * container is shown, holding one view for each block. The tests then tap a title inside a block
 * and read the channel id or item id from the started intent. restore puts the metro range and
 * list positions back after each test.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tsou.test.App.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.UserType;
import tsou.widget.ADLayout;

/** The home's user-defined blocks (USER_DEFINED_TYPE) build from the server's data and open what they show. */
@RunWith(RobolectricTestRunner.class)
public class UserDefinedBlocksTest extends HostedTest {

	@After
	public void restore() {
		// A metro start of 0 and end of -1 are the values restored for later tests.
		TsouConfig.METRO_START = 0;
		TsouConfig.METRO_END = -1;
		TsouConfig.LIST_RECOMMENT_POS = null;
	}

	/** The home with these blocks; returns the container holding one view a block. */
	static ViewGroup blocks(UserType... types) {
		TsouConfig.USER_DEFINED_TYPE = types;
		View home = home().getWindow().getDecorView();
		ViewGroup c = (ViewGroup) home.findViewById(R.id.home_container);
		// The blocks sit in home_container when it is shown and otherwise in home_listContainer.
		return c.isShown() ? c : (ViewGroup) home.findViewById(R.id.home_listContainer);
	}

	static String chid(View block, String title) {
		// Taps the view showing this title and returns the channel id carried by the started
		// intent.
		return tap(text(block, title)).getStringExtra("ExtraChid");
	}

	static String content(View block, String title) {
		// Taps the view showing this title and returns the id of the item bean carried by the
		// started intent.
		return ((TsouBean) tap(text(block, title)).getSerializableExtra("ExtraContentBean")).getId();
	}

	@Test
	public void everyBlockBuildsWithoutPlaceholder() {
		// Gives the LIST block root channel 0 to show.
		TsouConfig.LIST_RECOMMENT_POS = new int[] { 0 };
		// Twelve block types are requested here.
		ViewGroup c = blocks(UserType.AD, UserType.SEARCH, UserType.GRID, UserType.LIST, UserType.MULTI_RECOMMEND,
				UserType.SINGLE_RECOMMEND, UserType.METRO, UserType.LINE, UserType.MENU, UserType.MENU_HOR,
				UserType.OTHER, UserType.GALLERY3D);
		// MULTI_GRID: two grids
		assertEquals(13, c.getChildCount());
		// a block that failed to build is the placeholder text "还未实现！！！<type>"
		for (int i = 0; i < c.getChildCount(); i++) {
			View b = c.getChildAt(i);
			// Any TextView child fails the test, and its text, which would name the failed type,
			// becomes the message.
			assertFalse(b instanceof TextView ? ((TextView) b).getText().toString() : "", b instanceof TextView);
		}
	}

	/** CID 685 boxes the ad with the block after it, once. */
	@Test
	public void adBoxedWithTheNextBlock() {
		// The same CID is set in the app's config and on the server, so both sides agree on it.
		TsouConfig.CID = Host.server.store().cid = "685";
		AppShareData.currentGridPos = 0;
		ViewGroup c = blocks(UserType.AD, UserType.SEARCH, UserType.OTHER);
		// The ad and the search block share one box, so three blocks give two children.
		assertEquals(2, c.getChildCount());
		ViewGroup box = (ViewGroup) c.getChildAt(0);
		assertTrue(box.getChildAt(0) instanceof ADLayout);
		assertNotNull(box.getChildAt(1).findViewById(R.id.search_EditText));
	}

	@Test
	public void channelBlocksOpenTheirChannel() {
		// Shows the metro titles as text so they can be found and tapped.
		TsouConfig.IS_METRO_TEXT_SHOW = true;
		TsouConfig.METRO_START = 2;
		// The end is exclusive, so start 2 and end 5 cover channels 2, 3 and 4.
		TsouConfig.METRO_END = 5;
		ViewGroup c = blocks(UserType.METRO, UserType.LINE, UserType.MENU_HOR, UserType.OTHER, UserType.GALLERY3D);
		// the metro block shows channels 2..4 only
		assertNull(text(c.getChildAt(0), "新闻动态"));
		assertEquals("105", chid(c.getChildAt(0), "团购"));
		assertEquals("111", chid(c.getChildAt(1), "通知公告"));
		assertEquals("104", chid(c.getChildAt(2), "企业黄页"));
		assertEquals("106", chid(c.getChildAt(3), "秦皇岛论坛"));
		// the 3D gallery starts at item 500, channel 500 % 13 = 6
		assertEquals("107", chid(c.getChildAt(4), "城市展示"));
	}

	@Test
	public void recommendBlocksOpenTheirItems() {
		// The multi block draws its items from root channel 0, one layer deep.
		TsouConfig.MULTI_RECOMMEND_POS = 0;
		TsouConfig.MULTI_RECOMMEND_LAYER = 1;
		ViewGroup c = blocks(UserType.SINGLE_RECOMMEND, UserType.MULTI_RECOMMEND);
		// The recommended items load in the background, so the wait is on one of them appearing.
		Host.until(() -> text(c, "秦皇岛新闻第9条") != null);
		// single: first item of channel SINGLE_RECOMMEND_POS (3, companies); multi: the first 4 news
		assertEquals("41", content(c.getChildAt(0), "秦皇岛港务集团"));
		// A news item outside the ones the multi block shows is absent.
		assertNull(text(c, "秦皇岛新闻第8条"));
		assertEquals("11", content(c.getChildAt(1), "秦皇岛新闻第11条"));
	}

	@Test
	public void multiRecommendOfTwoLayersTakesFirstSubChannel() {
		TsouConfig.MULTI_RECOMMEND_POS = 9;
		// With two layers the block uses the first sub-channel of root channel 9, not channel 9
		// itself.
		TsouConfig.MULTI_RECOMMEND_LAYER = 2;
		ViewGroup c = blocks(UserType.MULTI_RECOMMEND);
		Host.until(() -> text(c, "秦皇岛公交线路调整") != null);
		assertEquals("112", content(c, "火车站售票时间"));
	}

	@Test
	public void listAndMenuBlocksShowChannelLists() {
		// The LIST block is given root channels 9 and 0.
		TsouConfig.LIST_RECOMMENT_POS = new int[] { 9, 0 };
		ViewGroup c = blocks(UserType.LIST);
		Host.until(() -> text(c, "火车站售票时间") != null);
		assertEquals("112", content(c, "火车站售票时间"));
		ViewGroup menu = blocks(UserType.MENU);
		Host.until(() -> text(menu, "团购") != null);
		// a tab shows that channel's list
		tap(text(menu, "特产商城"));
		Host.until(() -> text(menu, "北戴河海鲜礼盒") != null);
		assertEquals("22", content(menu, "北戴河海鲜礼盒"));
	}

	@Test
	public void searchBlockSearchesTheKeyword() {
		EditText edit = (EditText) blocks(UserType.SEARCH).findViewById(R.id.search_EditText);
		edit.setText("新闻");
		// The IME search action starts the search list with the typed keyword.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent search = started();
		assertNotNull(search);
		assertEquals("search", search.getStringExtra("ExtraType"));
		assertEquals("新闻", search.getStringExtra("Extra"));
	}
}
