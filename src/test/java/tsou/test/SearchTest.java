/*
 * Drives the search tab, at index 2 of the app's default tabs. A keyword typed and sent with the
 * IME search action starts a results list, whose titles must match, in store order, the store
 * items that contain the keyword. The tests also check opening a result, paging with load-more and
 * the tab's channel grid. tearDown resets the static AppShareData flags that the search screen
 * sets.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tsou.test.App.*;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.activity.MainSearchActivity;
import tsou.lib.base.AppShareData;

/** The search tab lists the server's items whose titles hold the keyword; a result opens its content. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends HostedTest {

	/** The channel grid's list is not destroyed here, which would clear these. */
	@After
	public void tearDown() {
		AppShareData.isMainSearch = false;
		AppShareData.currentType = null;
	}

	@Test
	public void keywordListsMatchingItemsAndOpensOne() throws Exception {
		Activity tab = tab(app(), 2);
		assertTrue(tab instanceof MainSearchActivity);
		EditText field = (EditText) tab.findViewById(R.id.search_EditText);
		field.setText("北戴河");
		// The IME search action, not a button, starts the query.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Activity results = list(started());

		// The expected titles are computed from the server store, so the check follows the data
		// instead of fixed titles.
		List<String> expected = Host.server.store().items.stream().map(i -> i.title).filter(t -> t.contains("北戴河"))
				.collect(Collectors.toList());
		// More than one match is required so that the order of results is actually checked.
		assertTrue(expected.size() > 1);
		assertEquals(expected, titles(results));
		assertTrue(onScreen(results).contains(expected.get(0)));

		String page = page(openItem(results, 0));
		// The content page starts with the title and a newline, and then holds the item's content.
		assertTrue(page, page.startsWith(expected.get(0) + "\n"));
		assertTrue(page, page.contains(Host.server.store().items.stream().filter(i -> i.title.equals(expected.get(0)))
				.findFirst().get().content));

		// The tab's channel grid opens a channel's list.
		GridView channels = (GridView) tab.findViewById(R.id.mGridView);
		assertEquals("特产商城", channels.getItemAtPosition(1));
		channels.performItemClick(channels.getChildAt(1), 1, 1);
		assertEquals(List.of("昌黎葡萄酒", "北戴河海鲜礼盒"), titles(list(started())));
	}

	/** 12 matches: load-more asks for the keyword again and appends the last 2 matches. */
	@Test
	public void loadMoreKeepsTheKeyword() {
		EditText field = (EditText) tab(app(), 2).findViewById(R.id.search_EditText);
		field.setText("新闻第");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Activity results = list(started());
		// The first page holds 10 results, and clicking the list footer requests the next page.
		items(results, 10);
		results.findViewById(R.id.xlistview_footer_content).performClick();
		Host.until(() -> adapter(results).getCount() > 10);
		assertEquals(12, titles(results).size());
		// The 12th title, at index 11, is the last match, so the second page continues with the
		// same keyword.
		assertEquals("秦皇岛新闻第1条", titles(results).get(11));
	}
}
