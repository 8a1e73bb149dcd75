/*
 * Exercises the logged-in user's personal center: the profile screen, the head image upload, the
 * password change, and the comment, collection and share lists. Each test logs in through
 * loggedIn, takes the shown center activity and opens a row with open. It then waits with
 * Host.until for the asynchronous server replies before it checks both the screen and
 * Host.server.store(). The profile screen works as a toggle: main_right_btn switches the form from
 * read-only to editable, and a second press saves.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tsou.test.App.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.stub.Store;

/** The personal center's rows for a logged-in user, checked against the stand-in server's store. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest extends HostedTest {

	/**
	 * Opens the profile row and waits until the name field is filled, because the profile loads
	 * from the server after the screen appears; callers therefore see loaded values.
	 */
	private static Activity material(Activity center) {
		Activity edit = open(center, R.id.my_material);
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

		// The first press makes the fields editable; the next press saves them.
		edit.findViewById(R.id.main_right_btn).performClick();
		type(edit, R.id.userName_e, "王五");
		((RadioButton) edit.findViewById(R.id.reg_woman)).setChecked(true);
		edit.findViewById(R.id.main_right_btn).performClick();
		// The account that logs in as "test" is stored under id "1", as the profile and password
		// checks both read it there.
		Store.User user = Host.server.store().user("1");
		// Waits for both the stored name and the field turning read-only again, so the save has
		// reached the server and the form has left edit mode.
		Host.until(() -> "王五".equals(user.info.get("realname")) && !edit.findViewById(R.id.userName_e).isEnabled());
		assertEquals("女", user.info.get("sex"));
		// The phone was not edited, yet the save sends it unchanged.
		assertEquals("13800000000", user.info.get("phone"));

		// Opening the profile again reloads it from the server, so the saved values are shown to
		// round-trip.
		Activity again = material(center);
		assertEquals("王五", text(again, R.id.userName_e));
		assertTrue(((RadioButton) again.findViewById(R.id.reg_woman)).isChecked());
	}

	/** A head image picked from the photos and cropped while editing is uploaded on save; a cancelled photo is dropped. */
	@Test
	public void newHeadImageIsUploadedOnSave() {
		Activity edit = material(shown(loggedIn("test", "123456")));
		// read-only: the head image opens no chooser
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		edit.findViewById(R.id.image_head).performClick();
		assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());
		// This enters edit mode; only then does the head image offer its chooser.
		edit.findViewById(R.id.main_right_btn).performClick();
		// the camera, cancelled: no crop, and its empty media row is deleted
		edit.findViewById(R.id.image_head).performClick();
		// Chooser item 0 is the camera and item 1 is picking from the photos.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		shadowOf(edit).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// peek leaves the queued intent in place; after a cancelled camera shot no crop request
		// follows.
		assertNotEquals("com.android.camera.action.CROP", shadowOf(edit).peekNextStartedActivityForResult().intent.getAction());
		// The camera was handed an EXTRA_OUTPUT uri for a new media row, and on cancel that exact
		// uri must be the only one deleted.
		assertEquals(List.of(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), shadowOf(edit.getContentResolver()).getDeletedUris());
		edit.findViewById(R.id.image_head).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// A photo picked from the gallery comes back as a file uri, which the screen passes on to
		// a crop request.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/head.png")));
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap head = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The crop result carries a 4x4 bitmap under "data"; it is held until save instead of
		// being uploaded at once.
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", head));
		Store.User user = Host.server.store().user("1");
		// The current logo is kept so that the wait ends only once the upload has replaced it.
		String old = user.logo;
		edit.findViewById(R.id.main_right_btn).performClick();
		Host.until(() -> !user.logo.equals(old));
		// The stored logo is the image bytes in Base64; decoding them gives width 4, the cropped
		// bitmap, not the server's 8x8 head.
		byte[] png = android.util.Base64.decode(user.logo, android.util.Base64.DEFAULT);
		assertEquals(4, android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
	}

	@Test
	public void changePassword() {
		Activity form = open(shown(loggedIn("test", "123456")), R.id.change_password);
		type(form, R.id.old_password, "123456");
		type(form, R.id.new_password, "abc");
		type(form, R.id.register_pwAgain_edit, "abc");
		form.findViewById(R.id.update_login).performClick();
		// The form finishes itself only after the server accepts the change.
		Host.until(form::isFinishing);
		assertEquals("abc", Host.server.store().user("1").pwd);
		assertEquals(string(R.string.succeed), toast());
	}

	@Test
	public void changePasswordRefusesWrongOldMismatchAndEmpty() {
		Activity form = open(shown(loggedIn("test", "123456")), R.id.change_password);
		type(form, R.id.old_password, "123456");
		// An empty new password is refused before any request, so its toast can be read at once
		// without waiting.
		type(form, R.id.new_password, "");
		form.findViewById(R.id.update_login).performClick();
		assertEquals(string(R.string.not_text), toast());
		type(form, R.id.new_password, "abc");
		// A mismatch such as "abc" against "abd" is also refused before any request.
		type(form, R.id.register_pwAgain_edit, "abd");
		form.findViewById(R.id.update_login).performClick();
		assertEquals(string(R.string.promptAgainPw1), toast());
		// With matching new passwords but a wrong old one, the request does reach the server, so
		// the toast arrives asynchronously and the stored password stays unchanged.
		type(form, R.id.old_password, "000000");
		type(form, R.id.register_pwAgain_edit, "abc");
		form.findViewById(R.id.update_login).performClick();
		Host.until(() -> string(R.string.old_password_error).equals(toast()));
		assertEquals("123456", Host.server.store().user("1").pwd);
		assertTrue(!form.isFinishing());
	}

	@Test
	public void myCommentsListAndLongPressDeletes() {
		// The "demo" account owns the two comments, the collections and the share that these list
		// tests expect.
		Activity center = shown(loggedIn("demo", "654321"));
		Activity list = open(center, R.id.my_message_comment);
		Host.until(() -> rows(list).size() == 2);
		assertTrue(rows(list).get(0), rows(list).get(0).startsWith("秦皇岛新闻第12条 新闻写得好"));
		ListView lv = (ListView) list.findViewById(R.id.xListView);
		// The list carries header views, so the first data row's position is offset by their
		// count; that offset is passed as both position and id.
		int first = lv.getHeaderViewsCount();
		// The listener is called directly with a null view; the position alone selects the
		// comment.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, first, first);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming deletes the first comment on the server, and the list then reloads with one
		// row.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.until(() -> rows(list).size() == 1);
		assertEquals(1, Host.server.store().comments.size());
		// The remaining comment is "902", so the first row's comment was the one deleted.
		assertEquals("902", Host.server.store().comments.get(0).id);
		assertTrue(rows(list).get(0).startsWith("周末去北戴河看海 北戴河值得一去"));
	}

	@Test
	public void myCollectionAndMyShareListTheUsersItems() {
		Activity center = shown(loggedIn("demo", "654321"));
		Activity collection = open(center, R.id.my_collect);
		Host.until(() -> rows(collection).size() == 2);
		assertEquals("昌黎葡萄酒 ", rows(collection).get(0));
		ListView lv = (ListView) collection.findViewById(R.id.listView);
		// Position 1 is the second collected item; its content screen receives the bean as a
		// serializable extra.
		lv.performItemClick(null, 1, 1);
		Intent content = shadowOf(collection).getNextStartedActivity();
		assertEquals("老龙头", ((TsouBean) content.getSerializableExtra("ExtraContentBean")).getTitle());

		Activity shares = open(center, R.id.my_share);
		Host.until(() -> rows(shares).size() == 1);
		assertTrue(rows(shares).get(0).startsWith("秦皇岛新闻第11条"));
	}
}
