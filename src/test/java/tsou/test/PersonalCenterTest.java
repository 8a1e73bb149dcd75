package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tsou.test.LoginTest.string;
import static tsou.test.LoginTest.loggedIn;
import static tsou.test.LoginTest.next;
import static tsou.test.LoginTest.shown;
import static tsou.test.LoginTest.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.stub.Store;

/** J8: the personal center's rows for a logged-in user, checked against the stand-in server's store. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

	@Before
	public void setUp() {
		Host.prepare();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of each row the list's adapter shows (header rows left out). */
	static List<String> rows(Activity a) {
		ListView lv = (ListView) a.findViewById(a.findViewById(R.id.xListView) != null ? R.id.xListView : R.id.listView);
		Adapter adapter = lv.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> out = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			out.add(texts(adapter.getView(i, null, lv)));
		}
		return out;
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	private static Activity material(Activity center) {
		center.findViewById(R.id.my_material).performClick();
		Activity edit = next(center);
		Host.until(() -> text(edit, R.id.userName_e).length() > 0);
		return edit;
	}

	@Test
	public void myMaterialLoadsEditsSavesAndReloads() {
		Activity center = shown(loggedIn("test", "123456"));
		Activity edit = material(center);
		assertEquals("张三", text(edit, R.id.userName_e));
		assertEquals("13800000000", text(edit, R.id.phone_e));
		assertTrue(((RadioButton) edit.findViewById(R.id.reg_man)).isChecked());
		// the server's 8x8 head image, not the 64x64 placeholder
		assertEquals(8, ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.image_head)).getDrawable()).getBitmap().getWidth());

		edit.findViewById(R.id.main_right_btn).performClick();
		type(edit, R.id.userName_e, "王五");
		((RadioButton) edit.findViewById(R.id.reg_woman)).setChecked(true);
		edit.findViewById(R.id.main_right_btn).performClick();
		Store.User user = Host.server.store().user("1");
		Host.until(() -> "王五".equals(user.info.get("realname")) && !edit.findViewById(R.id.userName_e).isEnabled());
		assertEquals("女", user.info.get("sex"));
		assertEquals("13800000000", user.info.get("phone"));

		Activity again = material(center);
		assertEquals("王五", text(again, R.id.userName_e));
		assertTrue(((RadioButton) again.findViewById(R.id.reg_woman)).isChecked());
	}

	/** A head image picked and cropped while editing is uploaded on save. */
	@Test
	public void newHeadImageIsUploadedOnSave() {
		Activity edit = material(shown(loggedIn("test", "123456")));
		// read-only: the head image opens no chooser
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		edit.findViewById(R.id.image_head).performClick();
		assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());
		edit.findViewById(R.id.main_right_btn).performClick();
		edit.findViewById(R.id.image_head).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/head.png")));
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap head = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", head));
		edit.findViewById(R.id.main_right_btn).performClick();
		Store.User user = Host.server.store().user("1");
		String old = user.logo;
		Host.until(() -> !user.logo.equals(old));
		byte[] png = android.util.Base64.decode(user.logo, android.util.Base64.DEFAULT);
		assertEquals(4, android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
	}

	@Test
	public void changePassword() {
		Activity center = shown(loggedIn("test", "123456"));
		center.findViewById(R.id.change_password).performClick();
		Activity form = next(center);
		type(form, R.id.old_password, "123456");
		type(form, R.id.new_password, "abc");
		type(form, R.id.register_pwAgain_edit, "abc");
		form.findViewById(R.id.update_login).performClick();
		Host.until(form::isFinishing);
		assertEquals("abc", Host.server.store().user("1").pwd);
		assertEquals(string(R.string.succeed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePasswordRefusesWrongOldMismatchAndEmpty() {
		Activity center = shown(loggedIn("test", "123456"));
		center.findViewById(R.id.change_password).performClick();
		Activity form = next(center);
		type(form, R.id.old_password, "123456");
		type(form, R.id.new_password, "");
		form.findViewById(R.id.update_login).performClick();
		assertEquals(string(R.string.not_text), ShadowToast.getTextOfLatestToast());
		type(form, R.id.new_password, "abc");
		type(form, R.id.register_pwAgain_edit, "abd");
		form.findViewById(R.id.update_login).performClick();
		assertEquals(string(R.string.promptAgainPw1), ShadowToast.getTextOfLatestToast());
		type(form, R.id.old_password, "000000");
		type(form, R.id.register_pwAgain_edit, "abc");
		form.findViewById(R.id.update_login).performClick();
		Host.until(() -> string(R.string.old_password_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("123456", Host.server.store().user("1").pwd);
		assertTrue(!form.isFinishing());
	}

	@Test
	public void myCommentsListAndLongPressDeletes() {
		Activity center = shown(loggedIn("demo", "654321"));
		center.findViewById(R.id.my_message_comment).performClick();
		Activity list = next(center);
		Host.until(() -> rows(list).size() == 2);
		assertTrue(rows(list).get(0), rows(list).get(0).startsWith("秦皇岛新闻第12条 新闻写得好"));
		ListView lv = (ListView) list.findViewById(R.id.xListView);
		int first = lv.getHeaderViewsCount();
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, first, first);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.until(() -> rows(list).size() == 1);
		assertEquals(1, Host.server.store().comments.size());
		assertEquals("902", Host.server.store().comments.get(0).id);
		assertTrue(rows(list).get(0).startsWith("周末去北戴河看海 北戴河值得一去"));
	}

	@Test
	public void myCollectionAndMyShareListTheUsersItems() {
		Activity center = shown(loggedIn("demo", "654321"));
		center.findViewById(R.id.my_collect).performClick();
		Activity collection = next(center);
		Host.until(() -> rows(collection).size() == 2);
		assertEquals("昌黎葡萄酒 ", rows(collection).get(0));
		ListView lv = (ListView) collection.findViewById(R.id.listView);
		lv.performItemClick(null, 1, 1);
		Intent content = shadowOf(collection).getNextStartedActivity();
		assertEquals("老龙头", ((TsouBean) content.getSerializableExtra("ExtraContentBean")).getTitle());

		center.findViewById(R.id.my_share).performClick();
		Activity shares = next(center);
		Host.until(() -> rows(shares).size() == 1);
		assertTrue(rows(shares).get(0).startsWith("秦皇岛新闻第11条"));
	}
}
