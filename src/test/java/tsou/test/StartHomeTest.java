/*
 * Checks the app's start and home screen against the stub server's channel data. AppStart should
 * start the notification service, load the root channels and open the tab host with the home tab
 * selected. The home should show its title bar, a three-column grid of the first nine root
 * channels and a two-column grid holding the tenth plus a "more" cell that opens the settings. The
 * version check should offer a newer version with a dialog and stay quiet when the version matches
 * or the server cannot be reached.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tsou.test.App.*;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.MainHomeActivity;
import tsou.lib.activity.MainSettingActivity;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.TsouConfig.BottomType;
import tsou.notification.TsouNotificationService;

/** The start and the home: title bar, the two grids, "more", the version check. */
@RunWith(RobolectricTestRunner.class)
public class StartHomeTest extends HostedTest {

	/**
	 * Root channels are those with an empty parent, kept in the store's order, which the app's
	 * channel list must match.
	 */
	static List<String> rootTitles() {
		return Host.server.store().channels.stream().filter(c -> c.parent.isEmpty()).map(c -> c.title)
				.collect(Collectors.toList());
	}

	static List<String> titles(GridView g) {
		List<String> out = new ArrayList<>();
		// Reads the grid's own data list rather than its views, so only channel cells are counted.
		for (Object o : ((TsouAdapter<?>) g.getAdapter()).getList()) {
			out.add(((ChannelBean) o).getTitle());
		}
		return out;
	}

	@Test
	public void startLoadsChannelsAndOpensTabsWithHomeShown() {
		Activity start = Robolectric.buildActivity(AppStart.class).setup().get();
		// The notification service is started first, before any activity.
		assertEquals(TsouNotificationService.class.getName(),
				shadowOf(start).getNextStartedService().getComponent().getClassName());
		Intent[] next = new Intent[1];
		// The array lets the lambda keep the intent it polled; the main screen is started only
		// after the channels have loaded.
		Host.until(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
		assertEquals(MainTabhostActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(rootTitles(), AppShareData.channelList.stream().map(ChannelBean::getTitle).collect(Collectors.toList()));

		ActivityGroup main = tabs(next[0]);
		RadioGroup bar = (RadioGroup) main.findViewById(R.id.buttom_radioGroup);
		BottomType[] expected = { BottomType.PERSEONAL, BottomType.HOME, BottomType.SEARCH, BottomType.SET };
		assertEquals(expected.length, bar.getChildCount());
		for (int i = 0; i < expected.length; i++) {
			RadioButton rb = (RadioButton) bar.getChildAt(i);
			assertEquals(expected[i], rb.getTag());
			// Only index 1, the HOME button, is checked.
			assertEquals(i == 1, rb.isChecked());
		}
		assertTrue(shown(main) instanceof MainHomeActivity);
	}

	@Test
	public void homeShowsTitleBarTwoGridsAndMoreOpensSettingsWithBack() {
		Activity home = home();
		View title = home.findViewById(R.id.home_title_layout);
		assertEquals(View.VISIBLE, title.getVisibility());
		assertNotNull(title.findViewById(tsou.activity.zhihuiqinhuangdao.ui.R.id.personal));

		List<GridView> grids = find(home.getWindow().getDecorView(), GridView.class);
		assertEquals(2, grids.size());
		List<String> roots = rootTitles();
		// The first grid has 3 columns and holds roots 0 to 8.
		assertEquals(3, grids.get(0).getNumColumns());
		assertEquals(roots.subList(0, 9), titles(grids.get(0)));
		GridView second = grids.get(1);
		assertEquals(2, second.getNumColumns());
		assertEquals(roots.subList(9, 10), titles(second));
		// The second grid holds one channel, root 9, plus the "more" cell, so its adapter counts
		// 2.
		assertEquals(2, second.getAdapter().getCount());

		// the "more" cell (after channel 9)
		second.getAdapter().getView(1, null, second).findViewById(R.id.item_image).performClick();
		Intent intent = started();
		assertEquals(MainSettingActivity.class.getName(), intent.getComponent().getClassName());
		Activity settings = Robolectric.buildActivity(MainSettingActivity.class, intent).setup().get();
		View back = settings.findViewById(R.id.main_left_img);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertTrue(settings.isFinishing());
	}

	/** The server announces version 2; the app is version 1: a dialog offers it and "determine" opens its url. */
	@Test
	public void versionCheckOffersNewerVersion() {
		// A server version above the app's own version 1 makes the check offer an update.
		Host.server.store().version.version = "2";
		ActivityGroup main = app();
		Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.software_update),
				shadowOf(dialog).getTitle().toString());
		// The positive button opens the download address of the app file in a viewer.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// One looper pass, so the click's started activity is recorded.
		Host.until(() -> true);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Host.server.base() + "upload/zhqinhuangdao.apk", view.getDataString());
	}

	/** Same version as the app's, then a server that cannot be reached: neither says anything. */
	@Test
	public void versionCheckSilentWhenSameOrFailed() {
		// tasks run at once, so the check has answered when the looper is idle
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The same start intent is used twice for the two tab hosts below.
		Intent intent = appStart();
		tabs(intent);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getLatestToast());

		// Port 1 on the local host does not answer, so the second check fails and must stay silent
		// as well.
		NetworkConstant.sServer = "http://127.0.0.1:1/";
		tabs(intent);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getLatestToast());
	}
}
