/*
 * Tests the settings tab: the help rows loaded from the server, a web page's location prompt, the
 * version check, feedback, sharing, the business phone row, and settings opened from the home
 * grid. settings() starts the app, clicks the tab tagged BottomType.SET and waits until the
 * loading dialog has appeared and closed. click presses a row and returns the next started intent.
 * Tests then build the target activity from that intent and check its views or the store. tearDown
 * resets the static share type that one test changes.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tsou.test.App.*;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.activity.EditBBSReport;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainSettingActivity;
import tsou.lib.activity.TempActivity;
import tsou.lib.activity.WebViewShow;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.BottomType;

/** The settings tab, opened from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends HostedTest {

	@After
	public void tearDown() {
		// shareType is static, so it is reset to 0 for the tests that follow.
		TsouConfig.shareType = 0;
	}

	/** The settings tab, once its help list has loaded. */
	private MainSettingActivity settings() {
		ActivityGroup main = app();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.buttom_radioGroup);
		for (int i = 0; i < tabs.getChildCount(); i++)
			if (tabs.getChildAt(i).getTag() == BottomType.SET)
				tabs.getChildAt(i).performClick();
		MainSettingActivity s = (MainSettingActivity) shown(main);
		// The wait ends once a dialog exists and is no longer showing, meaning the help list
		// request has finished; the null check comes first because no dialog may exist yet.
		Host.until(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		return s;
	}

	/** Clicks a row of the settings screen and returns the activity it starts. */
	private Intent click(MainSettingActivity s, int id) {
		s.findViewById(id).performClick();
		Host.until(() -> true);
		// Gives null when the row started nothing, which emptyHelpListClosesTheDialog relies on.
		return started();
	}

	@Test
	public void helpRowsShowServerTitlesAndOpenTheirPages() {
		MainSettingActivity s = settings();
		assertEquals("关于我们", text(s, R.id.About_Us));
		assertEquals("使用帮助", text(s, R.id.newHandHelp));
		// Each pair is a help id and the title the server gives it; the page then loads Help_Page
		// with that id.
		String[][] rows = { { "1", "关于我们" }, { "2", "使用帮助" } };
		int[] ids = { R.id.personal_about_layout, R.id.personal_help_layout };
		for (int i = 0; i < 2; i++) {
			Intent intent = click(s, ids[i]);
			assertEquals(WebViewShow.class.getName(), intent.getComponent().getClassName());
			Activity page = Robolectric.buildActivity(WebViewShow.class, intent).setup().get();
			assertEquals(rows[i][1], text(page, R.id.main_title_tv));
			assertEquals(Host.server.base() + "Help_Page?id=" + rows[i][0],
					shadowOf((WebView) page.findViewById(R.id.weibo_wv)).getLastLoadedUrl());
		}
	}

	/** An empty help list still closes the loading dialog; its rows then open nothing. */
	@Test
	public void emptyHelpListClosesTheDialog() {
		Host.server.store().helps.clear();
		MainSettingActivity s = settings();
		// With no help entries the rows have no page to open, so nothing is started.
		assertNull(click(s, R.id.personal_about_layout));
		assertNull(click(s, R.id.personal_help_layout));
	}

	/** A page that asks for the location gets it only when the user allows it. */
	@Test
	public void webPageAsksBeforeItGetsTheLocation() {
		WebViewShow page = Robolectric.buildActivity(WebViewShow.class,
				new Intent().putExtra("ExtraWebUrl", Host.server.base() + "Help_Page?id=1")).setup().get();
		WebChromeClient chrome = shadowOf((WebView) page.findViewById(R.id.weibo_wv)).getWebChromeClient();
		List<Boolean> answers = new ArrayList<>();
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			// Each prompt opens a dialog, and the callback records the allow flag only when a
			// button is pressed; the first pass denies, the second allows.
			chrome.onGeolocationPermissionsShowPrompt("http://a.example", (origin, allow, retain) -> answers.add(allow));
			// Before any click the list is empty, and before the second click it holds the single
			// denial.
			assertEquals(button == DialogInterface.BUTTON_NEGATIVE ? 0 : 1, answers.size());
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
			Host.until(() -> true);
		}
		assertEquals(List.of(false, true), answers);
	}

	@Test
	public void versionUpdateOffersNewerAndSaysNoneForSame() {
		MainSettingActivity s = settings();
		// A server version of "2" is newer than the app's, so an update dialog replaces the
		// progress dialog and no toast appears.
		Host.server.store().version.version = "2";
		s.findViewById(R.id.personal_update_layout).performClick();
		// The wait ends when the latest dialog is no longer the progress dialog.
		Host.until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(s.getString(R.string.software_update), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		assertNull(ShadowToast.getLatestToast());

		ShadowDialog.getLatestDialog().dismiss();
		// reset clears the recorded dialogs, so the second round reads only its own.
		ShadowDialog.reset();
		Host.server.store().version.version = "1";
		s.findViewById(R.id.personal_update_layout).performClick();
		Host.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals(s.getString(R.string.no_update), ShadowToast.getTextOfLatestToast());
		// When the versions are the same, the progress dialog closes and a toast says there is no
		// update.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void failedVersionAnswerClosesTheDialogAndSaysNothing() {
		MainSettingActivity s = settings();
		// An empty version makes the check fail; the dialog closes with neither toast nor new
		// dialog.
		Host.server.store().version.version = "";
		s.findViewById(R.id.personal_update_layout).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		Host.until(() -> !progress.isShowing());
		Host.until(() -> true);
		assertNull(ShadowToast.getLatestToast());
		// The latest dialog is still the progress dialog, so no update dialog was opened.
		assertTrue(ShadowDialog.getLatestDialog() == progress);
	}

	@Test
	public void feedbackWithTextReachesServerAndEmptyIsRefused() {
		Intent intent = click(settings(), R.id.personal_feedback_layout);
		assertEquals(EditBBSReport.TASK_FEEDBACK, intent.getIntExtra("Extra", 0));
		EditBBSReport report = Robolectric.buildActivity(EditBBSReport.class, intent).setup().get();
		// Sending with empty content is refused before any request, and the screen stays open.
		report.findViewById(R.id.btn_report).performClick();
		Host.until(() -> true);
		assertEquals(report.getString(R.string.not_text), ShadowToast.getTextOfLatestToast());
		assertFalse(report.isFinishing());

		type(report, R.id.bbs_report_cotentET, "希望增加公交查询");
		type(report, R.id.phone, "13900000000");
		report.findViewById(R.id.btn_report).performClick();
		Host.until(report::isFinishing);
		// Exactly one feedback entry reaches the store, with both the content and the contact.
		assertEquals(1, Host.server.store().feedback.size());
		assertEquals("希望增加公交查询", Host.server.store().feedback.get(0).content);
		assertEquals("13900000000", Host.server.store().feedback.get(0).contact);
	}

	@Test
	public void shareOpensChooserWithTheAppLinkBothWays() {
		MainSettingActivity s = settings();
		// Both share types must build a chooser that wraps ACTION_SEND with the app link in its
		// text.
		for (int type : new int[] { 0, 1 }) {
			TsouConfig.shareType = type;
			Intent chooser = click(s, R.id.personal_share_layout);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(TsouConfig.SHARE_URL_INDENT));
		}
	}

	@Test
	public void businessPhoneRowOpensTempActivityWithItsTitle() {
		Intent intent = click(settings(), R.id.temp_layout);
		Activity temp = Robolectric.buildActivity(TempActivity.class, intent).setup().get();
		assertEquals("招商电话", text(temp, R.id.main_title_tv));
		assertEquals("招商电话", text(temp, R.id.tv));
	}

	@Test
	public void openedFromHomeMoreCellBackClosesSettings() {
		MainHomeActivity home = (MainHomeActivity) home();
		List<GridView> grids = find(home.getWindow().getDecorView(), GridView.class);
		// The last GridView in the home window holds the more cell; the wait lets its two cells
		// load.
		GridView grid = grids.get(grids.size() - 1);
		Host.until(() -> grid.getChildCount() == 2);
		// The click goes to the image inside the second cell, not to the cell itself.
		grid.getChildAt(1).findViewById(R.id.item_image).performClick();
		Intent intent = started();
		assertEquals(MainSettingActivity.class.getName(), intent.getComponent().getClassName());
		MainSettingActivity s = Robolectric.buildActivity(MainSettingActivity.class, intent).setup().get();
		View back = s.findViewById(R.id.main_left_img);
		// Opened on its own, settings shows a back button that finishes the screen.
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertTrue(s.isFinishing());
	}
}
