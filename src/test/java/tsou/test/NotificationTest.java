/*
 * Checks the message service against the stub server's messages. setUp builds AppStart and keeps
 * the service intent it starts; run builds TsouNotificationService from that intent, starts it,
 * waits until it stops itself, and returns the notifications then held by the notification
 * manager. One test follows a posted message to its TsouDetailsActivity and checks the page URL it
 * loads; the other adds message 13 after a first run and expects it to be the only one posted.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.activity.AppStart;
import tsou.lib.activity.TsouDetailsActivity;
import tsou.notification.TsouNotificationService;
import tsou.stub.Store;

/** The service that AppStart starts posts the server's new messages, each opening its content. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends HostedTest {
	/**
	 * Captured once per test in setUp and reused by every run, so each run starts the service
	 * exactly as AppStart asked.
	 */
	private Intent mService;

	@Before
	public void setUp() {
		Activity start = Robolectric.buildActivity(AppStart.class).setup().get();
		mService = shadowOf(start.getApplication()).getNextStartedService();
	}

	/** Runs the service as AppStart started it, to its end, and returns the notifications shown. */
	private List<Notification> run() {
		// startCommand gets flags 0 and start id 1, as a first start would.
		TsouNotificationService s = Robolectric.buildService(TsouNotificationService.class, mService).create()
				.startCommand(0, 1).get();
		Host.until(() -> shadowOf(s).isStoppedBySelf());
		// Only notifications still posted are returned, which is why the second test cancels the
		// first run's before running again.
		return shadowOf(nm()).getAllNotifications();
	}

	private static NotificationManager nm() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void serverMessageIsPostedAndOpensItsContent() {
		Notification n = run().get(0);
		assertEquals("秦皇岛新闻第12条", shadowOf(n).getContentText());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(TsouDetailsActivity.class.getName(), open.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(TsouDetailsActivity.class, open).setup().get();
		assertEquals("秦皇岛新闻第12条", ((TextView) detail.findViewById(R.id.main_title_tv)).getText().toString());
		// The detail page loads News_Content for message id 12 from the stub server's base
		// address.
		assertEquals(Host.server.base() + "News_Content?id=12",
				shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void laterRunPostsOnlyNewMessages() {
		run();
		// Clearing here makes the size check below count only what the later run posts.
		nm().cancelAll();
		Store.Message m = new Store.Message();
		m.id = "13";
		m.cid = "812";
		m.title = "新消息";
		m.type = "news";
		m.typeid = "0";
		m.chid = "101";
		// Message 13 is filled in like a news item of channel 101, so it opens like the others.
		Host.server.store().messages.add(m);
		List<Notification> later = run();
		assertEquals(1, later.size());
		assertEquals("新消息", shadowOf(later.get(0)).getContentText());
	}
}
