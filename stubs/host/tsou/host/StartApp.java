package tsou.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tsou.lib.R;
import tsou.lib.activity.AppStart;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;

/**
 * The start command: runs the app in its host here (Robolectric stands in for the phone) against the stand-in
 * server, from the manifest's Application and launcher AppStart, follows the activities they start and prints what
 * the screen shows. Run it with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Host.prepare();
		System.out.println("server: " + Host.server.base());
		Activity start = Robolectric.buildActivity(AppStart.class).setup().get();
		Intent[] next = new Intent[1];
		Host.until(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
		System.out.println("AppStart opened " + next[0].getComponent().getClassName());
		Activity main = Robolectric.buildActivity(classOf(next[0]), next[0]).setup().get();
		Host.until(() -> true);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.buttom_radioGroup);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			RadioButton rb = (RadioButton) tabs.getChildAt(i);
			System.out.println("tab " + i + ": " + rb.getTag() + (rb.isChecked() ? " (checked)" : ""));
		}
		if (main instanceof ActivityGroup) {
			Activity shown = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
			System.out.println("shown: " + shown.getClass().getSimpleName());
			Host.until(() -> true);
			print(shown.getWindow().getDecorView(), "");
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Prints the visible text and the grids' channel titles of a view tree. */
	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof GridView) {
			GridView g = (GridView) v;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < g.getAdapter().getCount(); i++) {
				boolean more = i >= ((TsouAdapter<?>) g.getAdapter()).getList().size();
				sb.append(i == 0 ? "" : " | ").append(more ? "(more)" : ((TsouBean) g.getAdapter().getItem(i)).getTitle());
			}
			System.out.println(indent + "grid, " + g.getNumColumns() + " columns: " + sb);
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}
}
