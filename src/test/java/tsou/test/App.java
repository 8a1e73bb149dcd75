package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.activity.PersonalCenterActivity;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.protocol.Protocol;
import tsou.widget.XListView;

/** The steps the tests share: the app from its start, its tabs and screens, lists, forms and what they show. */
final class App {
	private App() {
	}

	/** AppStart until it opens the next screen; returns that intent. */
	static Intent appStart() {
		Activity start = Robolectric.buildActivity(AppStart.class).setup().get();
		Intent[] next = new Intent[1];
		Host.until(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The tab host that intent opens, home shown. */
	static ActivityGroup tabs(Intent intent) {
		ActivityGroup main = Robolectric.buildActivity(MainTabhostActivity.class, intent).setup().get();
		Host.until(() -> true);
		return main;
	}

	/** The app from AppStart to its tab host, home shown. */
	static ActivityGroup app() {
		return tabs(appStart());
	}

	/** The home screen shown in the app's tabs. */
	static Activity home() {
		return shown(app());
	}

	static Activity shown(ActivityGroup main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Clicks the bottom tab at position; returns the screen it shows. */
	static Activity tab(ActivityGroup main, int position) {
		((RadioGroup) main.findViewById(R.id.buttom_radioGroup)).getChildAt(position).performClick();
		Host.until(() -> true);
		return shown(main);
	}

	/** The personal tab after logging in there; returns the tab host (showing the personal center). */
	static ActivityGroup loggedIn(String name, String pwd) {
		ActivityGroup main = app();
		login(tab(main, 0), name, pwd);
		Host.until(() -> shown(main) instanceof PersonalCenterActivity);
		return main;
	}

	/** The activity the app started last (an embedded screen's starts go to the same list). */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Builds the activity intent names. */
	@SuppressWarnings("unchecked")
	static Activity build(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Builds the activity the app started last. */
	static Activity next() {
		return build(started());
	}

	/** Clicks view id of a; builds the activity that started. */
	static Activity open(Activity a, int id) {
		a.findViewById(id).performClick();
		return next();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void login(Activity form, String name, String pwd) {
		type(form, R.id.load_userName_edit, name);
		type(form, R.id.load_userPw_edit, pwd);
		form.findViewById(R.id.userload_login).performClick();
	}

	/** The shown TextView under v whose text is s. */
	static View text(View v, String s) {
		if (v instanceof TextView && v.isShown() && s.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View t = text(((ViewGroup) v).getChildAt(i), s);
			if (t != null)
				return t;
		}
		return null;
	}

	/** Taps v as a user would: its nearest clickable view, or its item in a list; returns what opened. */
	static Intent tap(View v) {
		while (!v.isClickable() && !(v.getParent() instanceof AdapterView))
			v = (View) v.getParent();
		if (v.isClickable()) {
			v.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int p = list.getPositionForView(v);
			list.performItemClick(v, p, list.getItemIdAtPosition(p));
		}
		Host.until(() -> true);
		return started();
	}

	/** The shown views of class cls under v (not looking inside one found). */
	static <T extends View> List<T> find(View v, Class<T> cls) {
		List<T> out = new ArrayList<>();
		if (v.getVisibility() != View.VISIBLE)
			return out;
		if (cls.isInstance(v))
			out.add(cls.cast(v));
		else
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(find(((ViewGroup) v).getChildAt(i), cls));
		return out;
	}

	/** The app from its start; clicks cell of the home screen's visible grid number grid; returns what that started. */
	static Intent homeCell(int grid, int cell) {
		GridView g = find(home().getWindow().getDecorView(), GridView.class).get(grid);
		g.getChildAt(cell).findViewById(R.id.item_image).performClick();
		return started();
	}

	static Activity openChannel(int grid, int cell) {
		return list(homeCell(grid, cell));
	}

	/** Builds the list screen of intent and waits for its first load to end. */
	static Activity list(Intent intent) {
		assertEquals(TsouListActivity.class.getName(), intent.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(TsouListActivity.class, intent).setup().get();
		Host.until(() -> adapter(list).getCount() > 0 || list.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
		return list;
	}

	static XListView xList(Activity list) {
		return (XListView) list.findViewById(R.id.xListView);
	}

	/** The list's own adapter (inside the one that adds the header and footer views). */
	static TsouAdapter<?> adapter(Activity list) {
		return (TsouAdapter<?>) ((HeaderViewListAdapter) xList(list).getAdapter()).getWrappedAdapter();
	}

	/** The list's adapter, once it holds count items. */
	static TsouAdapter<?> items(Activity list, int count) {
		TsouAdapter<?> adapter = adapter(list);
		Host.until(() -> adapter.getList().size() == count);
		return adapter;
	}

	/** The view the list's adapter makes for item position. */
	static View row(Activity list, int position) {
		return adapter(list).getView(position, null, xList(list));
	}

	/** Titles of the items the list holds. */
	static List<String> titles(Activity list) {
		List<String> out = new ArrayList<String>();
		for (Object o : adapter(list).getList()) {
			out.add(((TsouBean) o).getTitle());
		}
		return out;
	}

	/** The texts the list's rows show on screen. */
	static String onScreen(Activity list) {
		StringBuilder sb = new StringBuilder();
		for (TextView v : find(xList(list), TextView.class)) {
			sb.append(v.getText()).append('|');
		}
		return sb.toString();
	}

	/** The texts of each row the list's adapter makes (header rows left out); the list is xListView or listView. */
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

	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** Clicks item i of a list screen; returns the detail screen it opened. */
	static Activity openItem(Activity list, int i) {
		XListView xList = xList(list);
		int position = xList.getHeaderViewsCount() + i;
		View row = xList.getChildAt(position);
		if (!row.performClick()) {
			xList.performItemClick(row, position, position);
		}
		Intent intent = started();
		assertEquals(TsouDetailsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(TsouDetailsActivity.class, intent).setup().get();
	}

	/** What the detail screen shows: its title and the page its web view loads from the server. */
	static String page(Activity details) throws Exception {
		String url = shadowOf((WebView) details.findViewById(R.id.webview)).getLastLoadedUrl();
		return text(details, R.id.main_title_tv) + "\n" + get(url);
	}

	static String get(String url) throws Exception {
		return Protocol.getInstance(RuntimeEnvironment.getApplication()).getJsonData(url);
	}
}
