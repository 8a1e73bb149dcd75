package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tsou.test.App.*;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.activity.LoadOrRegister;
import tsou.lib.activity.MainSearchActivity;
import tsou.lib.activity.MainSettingActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.base.AppManager;
import tsou.lib.util.TabManager;

/** Back and quit, AppManager.AppExit, TabManager's slots and the title bar's back button. */
@RunWith(RobolectricTestRunner.class)
public class BackTest extends HostedTest {

	static void back(Activity a) {
		a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.until(() -> true);
	}

	static void yesToQuit() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(string(R.string.isQuit), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.until(() -> true);
	}

	/** Back on the search tab brings the same home back (one view in the content); back on home asks; yes ends the app. */
	@Test
	public void backReturnsHomeThenAsksAndQuits() {
		ActivityGroup main = app();
		Activity home = shown(main);
		RadioGroup bar = (RadioGroup) main.findViewById(R.id.buttom_radioGroup);
		assertTrue(tab(main, 2) instanceof MainSearchActivity);

		back(main);
		assertSame(home, shown(main));
		assertTrue(((RadioButton) bar.getChildAt(1)).isChecked());
		assertEquals(1, TabManager.instance().getCurPosition());
		ViewGroup content = (ViewGroup) main.findViewById(R.id.layout_content);
		assertEquals(1, content.getChildCount());
		assertSame(home.getWindow().getDecorView(), content.getChildAt(0));
		assertTrue(!main.isFinishing());

		back(main);
		yesToQuit();
		assertTrue(main.isFinishing());
	}

	/** AppManager.AppExit ends every activity: a screen opened on top, and the tab host through its embedded home. */
	@Test
	public void appExitEndsEveryActivityWithTheTabHost() {
		ActivityGroup main = app();
		// as on a phone, the embedded home's parent is the tab host (Robolectric's shadow drops the link)
		shadowOf(shown(main)).setParent(main);
		Activity settings = Robolectric.buildActivity(MainSettingActivity.class,
				new Intent(shown(main), MainSettingActivity.class).putExtra("ExtraHasBack", true)).setup().get();
		AppManager.getAppManager().AppExit();
		assertTrue(settings.isFinishing());
		assertTrue(main.isFinishing());
	}

	/** Without ExtraHasBack a tab's screen has no back button, a screen of its own (a channel's list) has one. */
	@Test
	public void backButtonHiddenInTabShownOnOwnScreen() {
		ActivityGroup main = app();
		Activity home = shown(main);
		List<GridView> grids = find(home.getWindow().getDecorView(), GridView.class);
		grids.get(0).getAdapter().getView(0, null, grids.get(0)).findViewById(R.id.item_image).performClick();
		Intent list = started();
		assertEquals(TsouListActivity.class.getName(), list.getComponent().getClassName());
		Activity own = Robolectric.buildActivity(TsouListActivity.class, list).setup().get();
		assertEquals(View.VISIBLE, own.findViewById(R.id.main_left_img).getVisibility());

		assertTrue(tab(main, 0) instanceof LoadOrRegister);
		assertEquals(View.GONE, shown(main).findViewById(R.id.main_left_img).getVisibility());
	}
}
