package tsou.lib.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one at a time, in turn, on a background thread.
 */
public class TaskManager {
	private static TaskManager sTaskManager = new TaskManager();
	private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public static TaskManager getInstance() {
		return sTaskManager;
	}

	public void submit(Task task) {
		mExecutor.execute(task);
	}
}
