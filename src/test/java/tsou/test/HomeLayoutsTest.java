package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.ShowType;

/** L3: each home layout (PAGE_TYPE) builds from the server's channels and opens a channel on tap. */
@RunWith(RobolectricTestRunner.class)
public class HomeLayoutsTest {

	@Before
	public void setUp() {
		Host.prepare();
	}

	@After
	public void restore() {
		TsouConfig.PAGE_TYPE = ShowType.USER_DEFINED;
	}

	/** The tab host of the last home(). */
	static ActivityGroup main;

	/** The app from AppStart; returns the home shown in the tabs. */
	static Activity home() {
		Activity start = Robolectric.buildActivity(AppStart.class).setup().get();
		Intent[] next = new Intent[1];
		Host.until(() -> (next[0] = started()) != null);
		main = Robolectric.buildActivity(MainTabhostActivity.class, next[0]).setup().get();
		Host.until(() -> true);
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** The activity the app started last (embedded screens start through their hosts). */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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

	static Activity home(ShowType type) {
		TsouConfig.PAGE_TYPE = type;
		return home();
	}

	@Test
	public void pagerPagesChannelsAndOpensOne() {
		ViewPager pager = (ViewPager) home(ShowType.PAGER).findViewById(R.id.home_viewPager);
		// 13 channels, PAGE_COUNT 6 a page
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		Host.until(() -> true);
		assertEquals("113", tap(text(pager, "热点关注")).getStringExtra("ExtraChid"));
	}

	@Test
	public void horizontalRowOpensChannel() {
		ViewGroup row = (ViewGroup) home(ShowType.HORIZONTAL).findViewById(R.id.home_horizontalLinearLayout);
		assertEquals(13, row.getChildCount());
		assertEquals("104", tap(row.getChildAt(3)).getStringExtra("ExtraChid"));
	}

	@Test
	public void verticalListOpensChannel() {
		View list = home(ShowType.VERTICAL).findViewById(R.id.home_listView);
		assertEquals("103", tap(text(list, "美景图库")).getStringExtra("ExtraChid"));
	}

	@Test
	public void expandableListShowsSubChannelsAndOpensOne() {
		ExpandableListView list = (ExpandableListView) home(ShowType.EXPANDABLE).findViewById(R.id.home_expandableListView);
		assertEquals(13, list.getExpandableListAdapter().getGroupCount());
		list.setSelectedChild(9, 1, true);
		Host.until(() -> true);
		assertEquals("1102", tap(text(list, "医疗服务")).getStringExtra("ExtraChid"));
	}

	@Test
	public void gridCellsAreSizedAndOpenChannel() {
		ViewGroup grid = (ViewGroup) home(ShowType.GRID).findViewById(R.id.home_gridView);
		View cell = grid.getChildAt(4).findViewById(R.id.item_image);
		assertTrue(cell.getHeight() > 0);
		assertEquals("105", tap(cell).getStringExtra("ExtraChid"));
	}

	@Test
	public void metroCellsOpenChannel() {
		TsouConfig.IS_METRO_TEXT_SHOW = true;
		View home = home(ShowType.METRO).findViewById(R.id.home_container);
		assertEquals("102", tap(text(home, "特产商城")).getStringExtra("ExtraChid"));
	}
}
