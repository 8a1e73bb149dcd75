/*
 * Drives the shopping screens of the SHOPPING category against the stub server's store, checking
 * both what the screens show and what the server holds afterwards. Each test seeds the store
 * directly, with cart lines, addresses, orders or item changes, opens a screen from the personal
 * center or a list intent, taps through it and waits with Host.until for the server round trip.
 * Result-returning screens are built as separate activities, so each result is handed back by hand
 * with receiveResult. The global TsouConfig.category is switched for every test and put back
 * afterwards.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tsou.test.App.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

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
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.PersonalCenterActivity;
import tsou.lib.activity.TsouAddressActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.Category;
import tsou.lib.util.Skip;
import tsou.stub.Store;

/** Shopping (category SHOPPING): group buy, cart, address, order, order detail, receipt and pay. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest extends HostedTest {
	/**
	 * The category that was set before this test, put back in tearDown because TsouConfig.category
	 * is a static that outlives the test.
	 */
	private Category category;
	/**
	 * Server-side data that the tests seed before opening a screen and inspect afterwards to see
	 * what the app sent.
	 */
	private Store store;

	@Before
	public void setUp() {
		// Taken from the server current in Host.server so that seeding and assertions act on the
		// same data the app talks to.
		store = Host.server.store();
		category = TsouConfig.category;
		// Every screen built after this line reads SHOPPING as the category.
		TsouConfig.category = Category.SHOPPING;
	}

	@After
	public void tearDown() {
		TsouConfig.category = category;
	}

	/** A personal-center row's list screen. */
	private Activity fromPersonalCenter(int rowId) {
		// setup() runs the full lifecycle, so the row is laid out and clickable; the click starts
		// the row's list screen, which is then built from that intent.
		Activity pc = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		pc.findViewById(rowId).performClick();
		return list(started());
	}

	/** The group items of 105 as flash sales (typeid 1: one a row, with "抢购"). */
	private void flashSale() {
		// Only items of channel 105 change; all other items keep their own typeid.
		for (Store.Item i : store.items) {
			if (i.chid.equals("105")) {
				i.typeid = "1";
			}
		}
	}

	@Test
	public void groupBuyGoesThroughCartAndAddressToAnOrder() {
		flashSale();
		// A bare Activity serves only as the context for building the group list intent of channel
		// 105.
		Activity group = list(new Skip(Robolectric.setupActivity(Activity.class)).getListIntent("group", "1", "105", "团购"));
		items(group, 2);
		// Logged out, "抢购" asks for the login first.
		row(group, 0).findViewById(R.id.btnQiang).performClick();
		// With no user id the button starts the login screen instead of adding to the cart.
		Intent login = shadowOf(group).getNextStartedActivity();
		assertEquals(LoadOrRegister.class.getName(), login.getComponent().getClassName());
		// Built from the started intent so the login screen gets the same extras the group list
		// gave it.
		Activity loginScreen = Robolectric.buildActivity(LoadOrRegister.class, login).setup().get();
		login(loginScreen, "test", "123456");
		// The login finishes its screen only after the server has answered, so its finishing means
		// the user id is now set.
		Host.until(() -> loginScreen.isFinishing());
		// The same button now adds goods 51 to the server cart in the background, hence the wait
		// on the store.
		row(group, 0).findViewById(R.id.btnQiang).performClick();
		Host.until(() -> store.carts.size() == 1);
		assertEquals("51", store.carts.get(0).gid);
		// A value of "1" in isGroup marks the cart line as a group purchase.
		assertEquals("1", store.carts.get(0).isGroup);

		Activity cart = fromPersonalCenter(R.id.my_shopping);
		items(cart, 1);
		// The single group line of goods 51 totals 120.00.
		assertEquals("合计：120.00元", text(cart, R.id.tvTotal));
		cart.findViewById(R.id.btnOrder).performClick();
		IntentForResult toAddress = shadowOf(cart).getNextStartedActivityForResult();
		Activity address = list(toAddress.intent);
		// The store has no addresses yet, so the list settles on its empty-data help text.
		Host.until(() -> text(address, R.id.listHelpText).equals("暂无数据"));

		// A new address, saved on the server.
		address.findViewById(R.id.main_right_btn).performClick();
		// The add button opens the form for a result; the form is built from that intent below.
		IntentForResult toForm = shadowOf(address).getNextStartedActivityForResult();
		Activity form = Robolectric.buildActivity(TsouAddressActivity.class, toForm.intent).setup().get();
		form.findViewById(R.id.main_right_btn).performClick();
		// Saving with all fields empty is refused with a toast and nothing reaches the server.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// Each of the four required fields gets the same text, which is enough for the form to
		// save.
		for (int id : new int[] { R.id.realname, R.id.tel, R.id.postcode, R.id.address }) {
			type(form, id, "066000");
		}
		form.findViewById(R.id.main_right_btn).performClick();
		// The form finishes only after the server has stored the address.
		Host.until(() -> form.isFinishing());
		assertEquals(1, store.addresses.size());
		// The form and the list are separate activities, so the form's result code is delivered by
		// hand; the list then reloads and shows the new address.
		shadowOf(address).receiveResult(toForm.intent, shadowOf(form).getResultCode(), null);
		items(address, 1);

		// Ordering with the checked address makes the order and returns 100: the cart opens the orders.
		address.findViewById(R.id.btnOrder).performClick();
		Host.until(() -> address.isFinishing());
		assertEquals(1, store.orders.size());
		// The order refers to the id that the server gave the new address.
		assertEquals(store.addresses.get(0).id, store.orders.get(0).addr);
		// Placing the order also empties the server cart.
		assertEquals(0, store.carts.size());
		// The address screen's result reaches the cart by hand, and the cart reacts by opening the
		// order list.
		shadowOf(cart).receiveResult(toAddress.intent, shadowOf(address).getResultCode(), null);
		Intent orders = shadowOf(cart).getNextStartedActivity();
		assertEquals("order", orders.getStringExtra("ExtraType"));
	}

	@Test
	public void flashSaleNotStartedOrWithoutPriceAddsNothing() {
		flashSale();
		// A start time far in the future makes goods 51 a sale that has not begun.
		store.item("51").regtime = "2099-01-01 00:00:00";
		// A price2 of "0" makes goods 52 one with no price.
		store.item("52").price2 = "0";
		// Setting the user id directly logs in without going through the login screen.
		AppShareData.userId = "1";
		Activity group = list(new Skip(Robolectric.setupActivity(Activity.class)).getListIntent("group", "1", "105", "团购"));
		items(group, 2);
		row(group, 0).findViewById(R.id.btnQiang).performClick();
		assertEquals("抢购还未开始，敬请期待！", ShadowToast.getTextOfLatestToast());
		row(group, 1).findViewById(R.id.btnQiang).performClick();
		assertEquals("暂无报价，不能购买，敬请期待！", ShadowToast.getTextOfLatestToast());
		// One pass of the main looper, so anything the taps posted is handled before the cart is
		// checked.
		Host.until(() -> true);
		assertTrue(store.carts.isEmpty());
	}

	/**
	 * Seeds one server cart line of one unit of goods 21 for uid 1 and logs in as that user, so
	 * the cart screen shows exactly this line.
	 */
	private Store.Cart cartLine() {
		Store.Cart line = new Store.Cart();
		line.uid = "1";
		line.gid = "21";
		line.num = "1";
		store.carts.add(line);
		AppShareData.userId = "1";
		return line;
	}

	@Test
	public void cartQuantityAndDeleteReachTheServerAndReload() {
		Store.Cart line = cartLine();
		Activity cart = fromPersonalCenter(R.id.my_shopping);
		// Kept so the adapter's count can be checked after the delete reloads the list.
		TsouAdapter<?> lines = items(cart, 1);
		// Not below 1.
		row(cart, 0).findViewById(R.id.decrement).performClick();
		// The decrement at quantity 1 left it at 1, so the increment gives 2 units at 98 each,
		// 196.00 in all.
		row(cart, 0).findViewById(R.id.increment).performClick();
		Host.until(() -> text(cart, R.id.tvTotal).equals("合计：196.00元"));
		// The server changed this same seeded line object, so the new quantity shows on it.
		assertEquals("2", line.num);
		row(cart, 0).findViewById(R.id.decrement).performClick();
		// Going back to 1 unit gives 98.00.
		Host.until(() -> text(cart, R.id.tvTotal).equals("合计：98.00元"));
		row(cart, 0).findViewById(R.id.delete).performClick();
		// The delete has to reach both the server and the reloaded list before the wait ends.
		Host.until(() -> store.carts.isEmpty() && lines.getCount() == 0);
	}

	@Test
	public void theTappedAddressIsTheOrdersAddress() {
		cartLine();
		// Both addresses are made with id 900; the first is then renamed to 901 so the rows can be
		// told apart.
		address();
		address();
		store.addresses.get(0).id = "901";
		Activity cart = fromPersonalCenter(R.id.my_shopping);
		items(cart, 1);
		cart.findViewById(R.id.btnOrder).performClick();
		Activity address = list(shadowOf(cart).getNextStartedActivityForResult().intent);
		items(address, 2);
		ListView list = (ListView) address.findViewById(R.id.xListView);
		// Rows follow the one header (the ad banner).
		list.performItemClick(row(address, 1), 2, 2);
		assertTrue(((android.widget.CompoundButton) row(address, 1).findViewById(R.id.checkBox)).isChecked());
		address.findViewById(R.id.btnOrder).performClick();
		Host.until(() -> address.isFinishing());
		// The order takes the tapped address 900, not the first row's 901.
		assertEquals("900", store.orders.get(0).addr);
	}

	@Test
	public void orderRefusedByTheServerReportsAndReturnsWithoutAnOrder() {
		cartLine();
		address();
		Activity cart = fromPersonalCenter(R.id.my_shopping);
		items(cart, 1);
		cart.findViewById(R.id.btnOrder).performClick();
		Activity address = list(shadowOf(cart).getNextStartedActivityForResult().intent);
		items(address, 1);
		// The cart was emptied elsewhere meanwhile.
		store.carts.clear();
		// With the server cart empty the server refuses to make the order.
		address.findViewById(R.id.btnOrder).performClick();
		Host.until(() -> address.isFinishing());
		assertEquals("订单生成失败", ShadowToast.getTextOfLatestToast());
		// The refusal sends back RESULT_CANCELED, so the cart does not go on to the order list.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(address).getResultCode());
		assertTrue(store.orders.isEmpty());
	}

	/** The address 900 of uid 1. */
	private void address() {
		// Every call adds an address with the same id 900 for uid 1.
		Store.Address a = new Store.Address();
		a.id = "900";
		a.uid = "1";
		a.realname = "张三";
		a.tel = a.postcode = a.address = "x";
		store.addresses.add(a);
	}

	/** An order of uid 1 for two of goods 21 (98 each), to the address 900, in the given delivery state. */
	private Store.Order order(String id, String sendstatus) {
		// The address 900 that the order points to is added first, so the detail can show its
		// name.
		address();
		Store.Cart line = new Store.Cart();
		line.gid = "21";
		line.num = "2";
		Store.Order o = new Store.Order();
		o.id = id;
		o.uid = "1";
		// For id "1" the order number is "NO1", which detail() checks.
		o.ordernum = "NO" + id;
		o.addr = "900";
		o.sendstatus = sendstatus;
		o.lines.add(line);
		store.orders.add(o);
		return o;
	}

	/** The order list's first row opens its detail. */
	private Activity detail() {
		AppShareData.userId = "1";
		Activity orders = fromPersonalCenter(R.id.my_order);
		items(orders, 1);
		assertEquals("订单号：NO1", ((TextView) row(orders, 0).findViewById(R.id.orderNum)).getText());
		// Position 1 is the first order, since the list's header takes position 0.
		shadowOf((ListView) orders.findViewById(R.id.xListView)).performItemClick(1);
		Activity detail = list(started());
		items(detail, 1);
		// The address name arrives by a separate load, so it is awaited before the other fields
		// are read.
		Host.until(() -> text(detail, R.id.name).equals("张三"));
		assertEquals("NO1", text(detail, R.id.orderNum));
		// The total is 2 units at 98 each, 196.
		assertEquals("196", text(detail, R.id.totalCost));
		return detail;
	}

	@Test
	public void shippedOrderDetailConfirmsReceipt() {
		Store.Order o = order("1", "1");
		Activity detail = detail();
		// For a shipped order (sendstatus "1") the right button confirms receipt on the server.
		detail.findViewById(R.id.main_right_btn).performClick();
		Host.until(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
		// Confirming receipt moves the server-side state from "1" to "2".
		assertEquals("2", o.sendstatus);
	}

	@Test
	public void unshippedOrderDetailOpensThePayPage() {
		order("1", "0");
		Activity detail = detail();
		// For an unshipped order (sendstatus "0") the same button opens the pay page instead.
		detail.findViewById(R.id.main_right_btn).performClick();
		Intent pay = shadowOf(detail).getNextStartedActivity();
		// The pay URL carries the order number NO1 on the server's base address.
		assertEquals(Host.server.base() + "Alipay_Send?str=NO1", pay.getStringExtra("ExtraWebUrl"));
	}
}
