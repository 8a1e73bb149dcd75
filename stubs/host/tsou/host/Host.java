package tsou.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

import tsou.lib.base.AppShareData;
import tsou.lib.config.NetworkConstant;
import tsou.lib.util.Utils;
import tsou.stub.StubServer;

/**
 * Host set-up for running the app under Robolectric, which stands in for the phone here: turns off the SDK
 * sandbox flag that breaks LocalActivityManager on this host, starts the stand-in
 * server on 127.0.0.1 and points the app's server setting at it. Used by the start command and the tests.
 */
public final class Host {
	public static StubServer server;

	private Host() {
	}

	/** Fresh server data, logged out, no cached channels, no progress dialog, no earlier test's task running. */
	public static StubServer prepare() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		settle();
		Utils.onfinishDialog();
		if (server != null) {
			server.stop();
		}
		try {
			server = StubServer.start();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		NetworkConstant.sServer = server.base();
		AppShareData.userId = "";
		AppShareData.channelList = null;
		return server;
	}

	/**
	 * Runs the main looper until no background task is running or queued. Each test ends with it: a task
	 * still running at a test's end would answer into the next test's looper, before that test has an app.
	 */
	public static void settle() {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		until(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
	}

	/** Runs the main looper, letting background work finish, until cond holds (or fails after 10 s). */
	public static void until(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
