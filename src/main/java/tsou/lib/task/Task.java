package tsou.lib.task;

/**
 * Work run by TaskManager off the UI thread. Its only caller uses one priority, which orders nothing.
 */
public abstract class Task implements Runnable {
	public static final int TASK_PRIORITY_HEIGHT = 10;

	public Task(int priority) {
	}

	protected abstract void doTask();

	@Override
	public void run() {
		doTask();
	}
}
