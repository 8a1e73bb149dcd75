/*
 * Checks posting from list screens: which channels show the post button, how a post form's result
 * reaches its list, and how the needs list switches between supply and demand. setUp makes
 * channels "106" and "108" postable through the static TsouConfig array and sets user "1";
 * tearDown restores the array. Lists are built from a Skip list intent through App.list. post then
 * fills and sends the form, waits for it to finish, and hands its result code back to the list,
 * which makes the list reload.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tsou.test.App.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.EditNeedsFbActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.Skip;
import tsou.lib.view.MenuView;
import tsou.stub.Store;

/** Posting to blog and supply/demand channels (PRO_LISTSON_TJ_CHID_ARRAY), and the needs list's switch. */
@RunWith(RobolectricTestRunner.class)
public class PostingTest extends HostedTest {
	/**
	 * Holds the app's own postable-channel array, restored after each test.
	 */
	private String[] postable;
	/**
	 * The server store shared by the tests; after a post, the new item is read from index 0 of its
	 * items.
	 */
	private Store store;

	@Before
	public void setUp() {
		store = Host.server.store();
		postable = TsouConfig.PRO_LISTSON_TJ_CHID_ARRAY;
		TsouConfig.PRO_LISTSON_TJ_CHID_ARRAY = new String[] { "106", "108" };
		// Posting needs a user, and setting the id directly stands in for a login.
		AppShareData.userId = "1";
	}

	@After
	public void tearDown() {
		TsouConfig.PRO_LISTSON_TJ_CHID_ARRAY = postable;
	}

	private static Activity list(String type, String chid) {
		// Skip needs an activity to build the intent, and a bare Activity serves; the "0" argument
		// is the type id, which needsSwitchWithSearchBoxListsDemand sets to "8" instead.
		return App.list(new Skip(Robolectric.setupActivity(Activity.class)).getListIntent(type, "0", chid, "t"));
	}

	private static String title(TsouAdapter<?> adapter, int position) {
		return adapter.getItem(position).getTitle();
	}

	/** Fills the post form, sends it and gives its result to the list. */
	private static void post(Activity list, IntentForResult open, Activity form, String title) {
		type(form, R.id.bbs_report_titleET, title);
		type(form, R.id.bbs_report_cotentET, "正文");
		form.findViewById(R.id.btn_report).performClick();
		Host.until(() -> form.isFinishing());
		// Forwarding the form's result code acts as the return to the list; the two activities are
		// not linked here, so without this call the list would not reload.
		shadowOf(list).receiveResult(open.intent, shadowOf(form).getResultCode(), null);
	}

	@Test
	public void blogPostShowsInTheListAfterReturn() {
		Activity blog = list("blog", "106");
		items(blog, 2);
		Button right = (Button) blog.findViewById(R.id.main_right_btn);
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals("发布", right.getText());
		right.performClick();
		IntentForResult open = shadowOf(blog).getNextStartedActivityForResult();
		// The form is built from the exact intent the list started, so it receives the channel and
		// type extras the list chose.
		Activity form = Robolectric.buildActivity(EditBBSReport.class, open.intent).setup().get();
		// Without a title the post is refused.
		type(form, R.id.bbs_report_cotentET, "正文");
		form.findViewById(R.id.btn_report).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		post(blog, open, form, "新帖");
		assertEquals("106", store.items.get(0).chid);
		assertEquals("blog", store.items.get(0).type);
		// After the result the list holds 3 items, with the new post first.
		assertEquals("新帖", title(items(blog, 3), 0));
	}

	@Test
	public void listsOfOtherChannelsHaveNoPostButton() {
		// Channel "1101" is not in the postable array, so its list hides the post button entirely.
		assertEquals(View.GONE, list("blog", "1101").findViewById(R.id.main_right_btn).getVisibility());
	}

	@Test
	public void needsSwitchShowsSupplyOrDemandAndPostsReachTheList() {
		Activity needs = list("needs", "108");
		TsouAdapter<?> items = items(needs, 2);
		// The supply/demand switch has no id of its own and is the first child of the list view's
		// parent; child 0 is supply and child 1 is demand.
		RadioGroup kinds = (RadioGroup) ((ViewGroup) needs.findViewById(R.id.xListView).getParent()).getChildAt(0);
		kinds.getChildAt(1).performClick();
		assertEquals("求购二手渔船", title(items(needs, 1), 0));
		kinds.getChildAt(0).performClick();
		items(needs, 2);

		needs.findViewById(R.id.main_right_btn).performClick();
		IntentForResult open = shadowOf(needs).getNextStartedActivityForResult();
		Activity form = Robolectric.buildActivity(EditNeedsFbActivity.class, open.intent).setup().get();
		post(needs, open, form, "供应海参");
		// The needs form sends kind "1" (supply) by default; pressing btn_qg makes it send "2".
		assertEquals("1", store.items.get(0).kind);
		assertEquals("供应海参", title(items(needs, 3), 0));
		// The adapter is the same instance after the reload, so the list refreshes its existing
		// adapter instead of replacing it.
		assertEquals(items, items(needs, 3));

		// A demand post, with demand checked: the list reloads demand.
		kinds.getChildAt(1).performClick();
		// With demand checked, the list first shows its single demand item.
		items(needs, 1);
		needs.findViewById(R.id.main_right_btn).performClick();
		open = shadowOf(needs).getNextStartedActivityForResult();
		Activity demand = Robolectric.buildActivity(EditNeedsFbActivity.class, open.intent).setup().get();
		demand.findViewById(R.id.btn_qg).performClick();
		post(needs, open, demand, "求购海参");
		assertEquals("2", store.items.get(0).kind);
		assertEquals("108", store.items.get(0).chid);
		// The reload keeps demand checked, so the list now shows 2 demand items with the new one
		// first.
		assertEquals("求购海参", title(items(needs, 2), 0));
	}

	/** With the search box (type id 8), checking demand lists demand only, starting no search. */
	@Test
	public void needsSwitchWithSearchBoxListsDemand() {
		// Giving every item type id "8" lets the list built with type id "8" find them.
		for (Store.Item i : store.items)
			i.typeid = "8";
		Activity needs = App.list(new Skip(Robolectric.setupActivity(Activity.class)).getListIntent("needs", "8", "108", "t"));
		items(needs, 2);
		RadioGroup kinds = (RadioGroup) ((ViewGroup) needs.findViewById(R.id.xListView).getParent()).getChildAt(0);
		kinds.getChildAt(1).performClick();
		// Switching with the search box reloads asynchronously, so the test waits until the
		// adapter fills again.
		Host.until(() -> adapter(needs).getCount() > 0);
		assertEquals(List.of("求购二手渔船"), titles(needs));
	}

	@Test
	public void menuViewPostsToTheBlogChannelShown() {
		// Channel "1101" is made a blog channel, and the menu shown for channel "110" then offers
		// posting to it.
		store.channel("1101").type = "blog";
		Activity host = Robolectric.setupActivity(Activity.class);
		Button right = new Button(host);
		right.setId(R.id.main_right_btn);
		MenuView menu = new MenuView(host);
		menu.setIntent(new Intent().putExtra("ExtraChid", "110"));
		menu.setMainRightView(right);
		host.setContentView(menu.getView());
		// The button text is set only after the menu loads its channels from the server, hence the
		// wait.
		Host.until(() -> "发布".contentEquals(right.getText()));
		assertEquals(View.VISIBLE, right.getVisibility());
		right.performClick();
		Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(EditBBSReport.TASK_BBSREPORT, open.getIntExtra("Extra", 0));
		assertEquals("1101", open.getStringExtra("ExtraChid"));

		((RadioGroup) host.findViewById(R.id.radioGroup)).getChildAt(1).performClick();
		assertEquals(View.GONE, right.getVisibility());
	}
}
