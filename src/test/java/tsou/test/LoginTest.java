/*
 * Runs LoadOrRegister against the stub server's users from each place that opens it: the personal
 * tab, the home title bar's personal icon, the settings personal row, a comment tab, and a content
 * page's collect button. Each test logs in, registers or is refused, then checks
 * AppShareData.userId, the latest toast, what the tab host shows, and what the form started or
 * returned. The account test with password 123456 is user "1", and demo with 654321 is a second
 * account. Steps that need the server finish later, so each result is awaited with Host.until
 * before the shared static state is read.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tsou.test.App.*;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.PersonalCenterActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.Skip;
import tsou.stub.Store;

/** Login and register (LoadOrRegister) from the personal tab, the home title bar and its other callers. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends HostedTest {

	@Test
	public void personalTabShowsLoginThenPersonalCenter() {
		ActivityGroup main = app();
		// While logged out, tab 0 of the default bar is the login form; after login the same tab
		// shows PersonalCenterActivity without any tab change.
		assertTrue(tab(main, 0) instanceof LoadOrRegister);
		login(shown(main), "test", "123456");
		Host.until(() -> shown(main) instanceof PersonalCenterActivity);
		assertEquals("1", AppShareData.userId);
	}

	@Test
	public void loginRefusesWrongPasswordAndEmptyField() {
		ActivityGroup main = app();
		Activity form = tab(main, 0);
		// An empty password is refused with not_text before any wait, so the check runs on the
		// form's own input test.
		login(form, "test", "");
		assertEquals(string(R.string.not_text), toast());
		login(form, "test", "654321");
		// A wrong password leaves userId empty and keeps the very same form instance on the tab.
		Host.until(() -> string(R.string.promptLoginState).equals(toast()));
		assertEquals("", AppShareData.userId);
		assertTrue(shown(main) == form);
	}

	/** Register logs the new user in; logout empties userId and brings the login back; the new account logs in. */
	@Test
	public void registerLogoutAndLoginAgain() {
		ActivityGroup main = app();
		Activity form = tab(main, 0);
		// The title bar's right button switches the form to registration, whose three fields are
		// filled next.
		form.findViewById(R.id.main_right_btn).performClick();
		type(form, R.id.register_userName_edit, "newuser");
		type(form, R.id.register_pw_edit, "pw1");
		type(form, R.id.register_pwAgain_edit, "pw1");
		form.findViewById(R.id.register_btn).performClick();
		Host.until(() -> shown(main) instanceof PersonalCenterActivity);
		// The new user is looked up by the id now in userId, proving that register also logged the
		// user in with exactly the name and password typed.
		Store.User user = Host.server.store().user(AppShareData.userId);
		assertEquals("newuser", user.name);
		assertEquals("pw1", user.pwd);

		shown(main).findViewById(R.id.my_logout).performClick();
		// After logout the tab shows the form again, and the new account logs in with the
		// credentials it was registered with.
		Host.until(() -> shown(main) instanceof LoadOrRegister);
		assertEquals("", AppShareData.userId);
		login(shown(main), "newuser", "pw1");
		Host.until(() -> shown(main) instanceof PersonalCenterActivity);
		assertEquals(user.id, AppShareData.userId);
	}

	@Test
	public void registerRefusesTakenNameAndMismatch() {
		Activity form = tab(app(), 0);
		form.findViewById(R.id.main_right_btn).performClick();
		type(form, R.id.register_userName_edit, "other");
		type(form, R.id.register_pw_edit, "pw1");
		type(form, R.id.register_pwAgain_edit, "pw2");
		// With mismatched passwords the form shows promptAgainPw1 at once, before the name is ever
		// checked by the server.
		form.findViewById(R.id.register_btn).performClick();
		assertEquals(string(R.string.promptAgainPw1), toast());
		type(form, R.id.register_userName_edit, "test");
		type(form, R.id.register_pwAgain_edit, "pw1");
		form.findViewById(R.id.register_btn).performClick();
		Host.until(() -> "该用户名已被注册".equals(toast()));
		// Exactly one user named test remains, so the refused registration added no duplicate.
		assertEquals(1, Host.server.store().users.stream().filter(u -> u.name.equals("test")).count());
		assertEquals("", AppShareData.userId);
	}

	/** The home title bar's personal icon: login returns result 1 and the icon opens the personal center once. */
	@Test
	public void titleBarIconOpensPersonalCenterOnce() {
		Activity home = tab(app(), 1);
		home.findViewById(tsou.activity.zhihuiqinhuangdao.ui.R.id.personal).performClick();
		// The icon starts the form for a result, and the request is kept so receiveResult below
		// can answer it.
		Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
		Activity form = Robolectric.buildActivity(LoadOrRegister.class, request).setup().get();
		login(form, "test", "123456");
		Host.until(form::isFinishing);
		assertEquals(1, shadowOf(form).getResultCode());
		// The same start also sits in home's plain queue; popping it here means the next pop sees
		// only what the result caused.
		assertEquals(LoadOrRegister.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Result 1 delivered to home makes it open PersonalCenterActivity with ExtraHasBack true,
		// and the final null check shows it opens it only once.
		shadowOf(home).receiveResult(request, 1, null);
		Host.until(() -> true);
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(PersonalCenterActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getBooleanExtra("ExtraHasBack", false));
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** TASK_SPECIAL_PERSONAL with a class (settings' personal row): login opens it and returns result 1. */
	@Test
	public void settingsPersonalRowOpensPersonalCenterAfterLogin() {
		Activity settings = tab(app(), 3);
		Activity form = open(settings, R.id.personal_personal_layout);
		login(form, "test", "123456");
		Host.until(form::isFinishing);
		assertEquals(1, shadowOf(form).getResultCode());
		// Here the form itself starts the personal center after login, and starts nothing else.
		Intent opened = shadowOf(form).getNextStartedActivity();
		assertEquals(PersonalCenterActivity.class.getName(), opened.getComponent().getClassName());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	/** TASK_CHANGE_MAIN_BY_TYPE (a comment tab): after login the tab shows the user's comment list. */
	@Test
	public void commentTabShowsMyCommentsAfterLogin() {
		// Set before app(), so the bottom bar is built with COMMENT as tab 0 and HOME as tab 1.
		TsouConfig.MAIN_TAB_BOTTOM_TYPE = new TsouConfig.BottomType[] { TsouConfig.BottomType.COMMENT,
				TsouConfig.BottomType.HOME };
		ActivityGroup main = app();
		login(tab(main, 0), "demo", "654321");
		Host.until(() -> shown(main) instanceof TsouListActivity);
		Activity list = shown(main);
		assertEquals(string(R.string.my_comment), list.getIntent().getStringExtra("ExtraTitle"));
		// The comment list fills after loading, so the wait expects the two rows held for demo.
		Host.until(() -> rows(list).size() == 2);
	}

	/** TASK_FINISH (a content page's actions): login just closes, and the action then reaches the server. */
	@Test
	public void contentActionLoginJustCloses() {
		Activity home = tab(app(), 1);
		// Id 21 is the item the collect below must record on the server.
		TsouBean bean = new Gson().fromJson("{id:'21',title:'昌黎葡萄酒'}", TsouBean.class);
		new Skip(home).skipToContentActivity("product", "0", bean);
		Activity content = next();
		Activity form = open(content, R.id.content_collection);
		login(form, "test", "123456");
		Host.until(form::isFinishing);
		// With TASK_FINISH the form only closes; it starts no screen.
		assertNull(shadowOf(form).getNextStartedActivity());
		// The second tap, now logged in, reaches the server and records item 21.
		content.findViewById(R.id.content_collection).performClick();
		Host.until(() -> !Host.server.store().collects.isEmpty());
		assertEquals("21", Host.server.store().collects.get(0).item);
	}
}
