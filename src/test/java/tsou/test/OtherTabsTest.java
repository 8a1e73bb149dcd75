package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.BaiduMapActivity;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainCollectionActivity;
import tsou.lib.activity.MainSettingActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.SpecialMoreActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.activity.TypeOtherActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.BottomType;
import tsou.lib.config.TsouConfig.Category;
import tsou.stub.Store;

/** L4: the bottom tabs other than this app's four, as an app configures them in MAIN_TAB_BOTTOM_TYPE. */
@RunWith(RobolectricTestRunner.class)
public class OtherTabsTest {
	private BottomType[] tabs;
	private Category category;
	private MainTabhostActivity main;

	@Before
	public void setUp() {
		Host.prepare();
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
		TsouConfig.MAIN_TAB_BOTTOM_TYPE = types;
		Activity start = Robolectric.buildActivity(AppStart.class).setup().get();
		Intent[] next = new Intent[1];
		Host.until(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
		main = Robolectric.buildActivity(MainTabhostActivity.class, next[0]).setup().get();
		Host.until(() -> true);
	}

	private Activity tab(int position) {
		((RadioGroup) main.findViewById(R.id.buttom_radioGroup)).getChildAt(position).performClick();
		Host.until(() -> true);
		return shown();
	}

	private Activity shown() {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** The text rows a list shows, once it has count of them. */
	static ListView rows(Activity a, int id, int count) {
		ListView list = (ListView) a.findViewById(id);
		Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
		return list;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void login(Activity a, String name, String pwd) {
		type(a, R.id.load_userName_edit, name);
		type(a, R.id.load_userPw_edit, pwd);
		a.findViewById(R.id.userload_login).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void mapMoreAndOtherTabsOpenTheirScreens() {
		TsouConfig.category = Category.SPECIAL;
		start(BottomType.HOME, BottomType.MAP, BottomType.MORE, BottomType.OTHER);

		Activity map = tab(1);
		assertTrue(map instanceof BaiduMapActivity);
		assertEquals("地图暂不可用", text(map, R.id.tvTitle));

		// MORE lists every channel; a channel opens its list.
		Activity more = tab(2);
		assertTrue(more instanceof SpecialMoreActivity);
		ListView list = rows(more, R.id.lvOther, 13);
		shadowOf(list).performItemClick(4);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("105", open.getStringExtra("ExtraChid"));

		// OTHER embeds the list of the last channel (113, hot texts).
		Activity other = tab(3);
		assertTrue(other instanceof TypeOtherActivity);
		Activity inner = ((ActivityGroup) other).getLocalActivityManager().getActivity("1");
		ListView items = rows(inner, R.id.xListView, 3);
		assertEquals("113", inner.getIntent().getStringExtra("ExtraChid"));
		assertTrue(items.getAdapter().getCount() > 0);
	}

	@Test
	public void moreOutsideSpecialIsTheSettings() {
		start(BottomType.HOME, BottomType.MORE);
		assertTrue(tab(1) instanceof MainSettingActivity);
	}

	@Test
	public void loginFirstTabsShowLoginThenTheirList() {
		Store.Cart line = new Store.Cart();
		line.uid = "1";
		line.gid = "21";
		line.num = "2";
		line.isGroup = "0";
		Host.server.store().carts.add(line);
		start(BottomType.HOME, BottomType.COLLECTION, BottomType.COMMENT, BottomType.SHARE, BottomType.SHOPPING);

		Activity login = tab(4);
		assertTrue(login instanceof LoadOrRegister);
		login(login, "test", "123456");
		Host.until(() -> shown() instanceof TsouListActivity);
		assertEquals("购物车", shown().getIntent().getStringExtra("ExtraTitle"));
		rows(shown(), R.id.xListView, 1);
		assertEquals("合计：196.00元", text(shown(), R.id.tvTotal));

		// Logged in, the others open at once.
		assertEquals("comment", tab(2).getIntent().getStringExtra("ExtraType"));
		assertEquals("share", tab(3).getIntent().getStringExtra("ExtraType"));
		assertTrue(tab(1) instanceof MainCollectionActivity);
		AppShareData.userId = "";
		assertTrue(tab(2) instanceof LoadOrRegister);
	}
}
