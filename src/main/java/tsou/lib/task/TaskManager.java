package tsou.lib.task;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks one at a time on a background thread, the highest priority first.
 */
public class TaskManager {
	private static TaskManager sTaskManager = new TaskManager();
	private ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
			new PriorityBlockingQueue<Runnable>());

	public static TaskManager getInstance() {
		return sTaskManager;
	}

	public void submit(Task task) {
		mExecutor.execute(task);
	}
}
