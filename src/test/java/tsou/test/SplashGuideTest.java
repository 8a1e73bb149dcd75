/*
 * Runs AppStart under the splash and guide settings and checks what it shows before it opens the
 * main tab host. The helpers start AppStart afresh and wait for its channel load, read which
 * resource the full-screen picture was made from, and feed the view a synthetic leftward drag. The
 * guide test also checks that a second start skips the guide. restore resets the guide flag and
 * page array after each test.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tsou.test.App.*;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.MainTabhostActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;

/** The splash (NEED_SPLASH, HAS_MULTI_SPLASH) and the first-run guide (NEED_GUIDE) before the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashGuideTest extends HostedTest {
	/**
	 * Three distinct drawables used as guide pages so each page can be identified by its resource
	 * id.
	 */
	static final int[] GUIDE = { R.drawable.tsou_bg_body, R.drawable.tsou_bg_inbody, R.drawable.tsou_logo };

	@After
	public void restore() {
		TsouConfig.NEED_GUIDE = false;
		// An empty page array stands for no guide.
		TsouRescourse.drawable.GUARD_ARRAY = new int[] {};
	}

	/** AppStart, launched afresh, with its channels loaded; returns its full-screen picture. */
	static ImageView start() {
		// Cleared so the wait below is met only by this start's own channel load.
		AppShareData.channelList = null;
		Activity start = Robolectric.buildActivity(AppStart.class).setup().get();
		Host.until(() -> AppShareData.channelList != null);
		return (ImageView) start.findViewById(R.id.logo);
	}

	static int shown(ImageView v) {
		// The resource id the ImageView's current drawable was created from.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static boolean opensMain() {
		return MainTabhostActivity.class.getName().equals(started().getComponent().getClassName());
	}

	static void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		// The pointer goes down at x 300, moves to 200 and lifts at 50, a 250-pixel drag to the
		// left within 20 ms.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 200, 0));
	}

	@Test
	public void splashShowsThenMainOpens() {
		TsouConfig.NEED_SPLASH = true;
		// Only created, so the picture and its animation can be checked before the rest of the
		// lifecycle runs.
		ActivityController<AppStart> start = Robolectric.buildActivity(AppStart.class).create();
		ImageView logo = (ImageView) start.get().findViewById(R.id.logo);
		// the loading picture fades in over SPLASH ms (the host runs it in its first frame)
		assertEquals(TsouRescourse.drawable.loading, shown(logo));
		assertEquals(TsouConfig.SPLASH, logo.getAnimation().getDuration());
		// Runs the remaining lifecycle steps so the splash can proceed to the channel load and the
		// main screen.
		start.start().postCreate(null).resume().visible();
		Host.until(() -> AppShareData.channelList != null);
		assertTrue(opensMain());
	}

	@Test
	public void multiSplashAnimatesThenMainOpens() {
		TsouConfig.NEED_SPLASH = true;
		TsouConfig.HAS_MULTI_SPLASH = true;
		TsouConfig.SPLASH = 100;
		ImageView logo = start();
		// 500 ms of looper time are enough for the frame animation to be running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(((AnimationDrawable) logo.getDrawable()).isRunning());
		// Nothing is started yet while the multi-picture splash plays.
		assertNull(started());
		// SPLASH * SPLASH_MULTI_NUM ms later
		Host.until(() -> AppShareData.channelList != null && started() != null);
	}

	@Test
	public void guideSwipesToStartButtonOnFirstRunOnly() {
		TsouConfig.NEED_GUIDE = true;
		TsouRescourse.drawable.GUARD_ARRAY = GUIDE;
		ImageView logo = start();
		View go = ((View) logo.getParent()).findViewById(R.id.ivStart);
		// The guide opens on its first page and hides the start button.
		assertEquals(GUIDE[0], shown(logo));
		assertEquals(View.GONE, go.getVisibility());
		swipeLeft(logo);
		swipeLeft(logo);
		// Two swipes move from page 0 to the last page, page 2, where the start button appears.
		assertEquals(GUIDE[2], shown(logo));
		assertEquals(View.VISIBLE, go.getVisibility());
		// Reaching the last page starts nothing by itself; only the button does.
		assertNull(started());
		go.performClick();
		assertTrue(opensMain());
		// the next start goes straight to the main screen
		logo = start();
		// A second start shows no picture at all and goes straight to the main screen.
		assertNull(logo.getDrawable());
		assertTrue(opensMain());
	}
}
