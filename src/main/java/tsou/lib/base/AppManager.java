package tsou.lib.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so the whole application can be closed at once.
 */
public class AppManager {
	private static AppManager sAppManager = new AppManager();
	private List<Activity> mActivities = new ArrayList<Activity>();

	public static AppManager getAppManager() {
		return sAppManager;
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	/**
	 * Finishes every activity; an embedded one (a tab, MainHomeActivity) also its host, MainTabhostActivity.
	 */
	public void AppExit() {
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			activity.finish();
			if (activity.getParent() != null) {
				activity.getParent().finish();
			}
		}
		mActivities.clear();
	}
}
