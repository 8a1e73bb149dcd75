/*
 * Robolectric tests of the ad banner that build the app through App's helpers and wait on
 * Host.until for the server's answers. They check the banner's title, selected dot and automatic
 * step, the ad page a click opens, the bitmaps after reattaching, the banner's visibility for
 * channels with and without ads, the adapter on empty data, and XImageView with local and late
 * images. Static TsouConfig flags are set before home() builds the screen; the test that changes
 * PAGE_TYPE restores it in finally.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static tsou.test.App.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.activity.WebViewShow;
import tsou.lib.adapter.BananerItemAdapter;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.common.Async;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.widget.ADLayout;
import tsou.widget.XImageView;

/** The home ad banner (HAS_AD, block AD) shows the server's ads, moves on by itself and opens an ad's page. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest extends HostedTest {

	/** Which dot is selected. */
	static int dot(ADLayout ad) {
		// The dots row holds one image per ad; the selected dot is told apart by the resource its
		// drawable was created from.
		ViewGroup dots = ad.getADPointLayout();
		for (int i = 0; i < dots.getChildCount(); i++)
			if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == TsouRescourse.drawable.adv_selected_point)
				return i;
		// -1 when no dot shows the selected drawable, for instance before the ads arrive.
		return -1;
	}

	/**
	 * Lets ms of clock time pass frame by frame (the gallery's scroll posts itself each frame, which a
	 * single idle would run forever).
	 */
	static void pass(long ms) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (long t = 0; t < ms; t += 20) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			// Runs only tasks already due at the advanced clock, at most 20 per step, so a task
			// that keeps posting itself cannot loop forever; pass(6000) takes 300 steps of 20 ms.
			for (int n = 0; n < 20 && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); n++)
				looper.runOneTask();
		}
	}

	@Test
	public void homeBannerShowsAdsMovesOnAndOpensAdPage() {
		TsouConfig.HAS_AD = true;
		// Set before home() so that the home screen is built with the AD block first.
		TsouConfig.USER_DEFINED_TYPE = new TsouConfig.UserType[] { TsouConfig.UserType.AD, TsouConfig.UserType.GRID };
		ADLayout ad = (ADLayout) ((ViewGroup) home().findViewById(R.id.home_container)).getChildAt(0);
		// Two dots mean both ads are bound; the second wait lets the work still queued, such as
		// loading the pictures, finish.
		Host.until(() -> ad.getADPointLayout().getChildCount() == 2);
		Host.until(() -> true);
		Gallery gallery = (Gallery) ad.findViewById(R.id.adGallery);
		// the server's two home ads; the gallery starts in the middle of its endless count, on ad 2
		assertEquals("北戴河旅游季", ad.getADTitleView().getText().toString());
		// Dot 1 goes with the second ad's title.
		assertEquals(1, dot(ad));
		// its picture from the server (getBitmapFromNet)
		assertNotNull(((BitmapDrawable) ((ImageView) gallery.getSelectedView()).getDrawable()).getBitmap());
		// Six seconds are enough for one automatic step; with two ads the step wraps to the first
		// ad and dot 0.
		pass(6000);
		assertEquals("欢迎使用智慧秦皇岛", ad.getADTitleView().getText().toString());
		assertEquals(0, dot(ad));
		View item = gallery.getSelectedView();
		// A click on the selected item must start the ad page with the server's Adv_Page url for
		// ad 201.
		gallery.performItemClick(item, gallery.getSelectedItemPosition(), 0);
		Intent page = started();
		String url = Host.server.base() + "Adv_Page?id=201";
		assertEquals(url, page.getStringExtra("ExtraWebUrl"));
		// Building the started WebViewShow shows that the url reaches its web view unchanged.
		WebViewShow show = Robolectric.buildActivity(WebViewShow.class, page).setup().get();
		assertEquals(url, shadowOf((WebView) show.findViewById(R.id.weibo_wv)).getLastLoadedUrl());
		// taken off the screen and put back: its ads again, with live bitmaps
		ViewGroup parent = (ViewGroup) ad.getParent();
		// Removing the banner and adding it back at index 0 detaches and reattaches it; the bitmap
		// it then shows must not be recycled.
		parent.removeView(ad);
		parent.addView(ad, 0);
		Host.until(() -> gallery.getSelectedView() != null && ad.getADPointLayout().getChildCount() == 2);
		assertFalse(((BitmapDrawable) ((ImageView) gallery.getSelectedView()).getDrawable()).getBitmap().isRecycled());
	}

	@Test
	public void pageTypeHomeShowsBannerAboveChannels() {
		TsouConfig.HAS_AD = true;
		TsouConfig.PAGE_TYPE = TsouConfig.ShowType.GRID;
		try {
			View grid = home().findViewById(R.id.home_gridView);
			ADLayout ad = (ADLayout) ((ViewGroup) grid.getParent()).getChildAt(0);
			Host.until(() -> ad.getADPointLayout().getChildCount() == 2);
			assertEquals(View.VISIBLE, ad.getVisibility());
		} finally {
			// Restored even when an assertion fails, so later tests get the default page type.
			TsouConfig.PAGE_TYPE = TsouConfig.ShowType.USER_DEFINED;
		}
	}

	@Test
	public void channelWithoutAdsKeepsBannerHidden() {
		// A bare hidden banner, so only taskInitAD can make it visible.
		ADLayout ad = new ADLayout(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		ad.setVisibility(View.GONE);
		AsyncResult.ResultType[] status = new AsyncResult.ResultType[1];
		Async.TaskStatusListener<AsyncResult<ADBean>> l = (s, r, f) -> status[0] = s;
		// Channel 102 has no ads on the server: the task reports EMPTY and the banner stays GONE.
		new Async(ad.getContext()).taskInitAD(ad, "102", l);
		Host.until(() -> status[0] != null);
		assertEquals(AsyncResult.ResultType.EMPTY, status[0]);
		assertEquals(View.GONE, ad.getVisibility());
		// Cleared so that the next wait sees only the second task's status.
		status[0] = null;
		// Channel 101 has ads, so the same call shows the banner.
		new Async(ad.getContext()).taskInitAD(ad, "101", l);
		Host.until(() -> status[0] != null);
		assertEquals(View.VISIBLE, ad.getVisibility());
	}

	/** A banner without ads lays out empty; a banner adapter without bitmaps loads each logo from its URL. */
	@Test
	public void bannerWithoutAdsOrBitmaps() {
		Activity a = Robolectric.setupActivity(Activity.class);
		Gallery gallery = new Gallery(a);
		a.setContentView(gallery);
		gallery.setAdapter(new BananerItemAdapter(a, new ArrayList<ADBean>(), new HashMap<String, Bitmap>()));
		Host.until(() -> true);
		// With no ads and no bitmaps the gallery lays out no children.
		assertEquals(0, gallery.getChildCount());
		String logo = Host.server.base() + "upload/ch_news.png";
		ADBean bean = new Gson().fromJson("{logo:'" + logo + "'}", ADBean.class);
		// The two-argument adapter has no bitmaps, so its view gets the logo URL, read back from
		// its mUrl field.
		View v = new BananerItemAdapter(a, List.of(bean)).getView(0, null, gallery);
		assertEquals(logo, ReflectionHelpers.getField(v, "mUrl"));
	}

	/** A zoomed XImageView: a local picture is its image, a load ending while detached shows on attach, https stays. */
	@Test
	public void zoomedImageViewShowsLocalAndLateImages() {
		Activity a = Robolectric.setupActivity(Activity.class);
		// autoZoom is turned on through the attribute set.
		XImageView v = new XImageView(a, Robolectric.buildAttributeSet().addAttribute(R.attr.autoZoom, "true").build());
		a.setContentView(v);
		v.setImageResource(R.drawable.bg_roll);
		Host.until(() -> true);
		assertNotNull(v.getDrawable());
		// A local picture is set as the image itself, not as the background.
		assertNull(v.getBackground());
		ViewGroup parent = (ViewGroup) v.getParent();
		parent.removeView(v);
		Bitmap late = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The load ends while the view is detached; after it is added back, the drawable must be
		// that very bitmap.
		v.onLoadingComplete("late", v, late);
		parent.addView(v);
		Host.until(() -> true);
		assertSame(late, ((BitmapDrawable) v.getDrawable()).getBitmap());
		// The https URL must be kept in mUrl as given.
		v.setImageURL("https://127.0.0.1:1/a.png");
		assertEquals("https://127.0.0.1:1/a.png", ReflectionHelpers.getField(v, "mUrl"));
	}
}
