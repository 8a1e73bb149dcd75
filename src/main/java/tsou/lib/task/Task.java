package tsou.lib.task;

/**
 * Work run by TaskManager off the UI thread; a higher priority runs first.
 */
public abstract class Task implements Runnable, Comparable<Task> {
	public static final int TASK_PRIORITY_HEIGHT = 10;
	private int mPriority;

	public Task(int priority) {
		mPriority = priority;
	}

	protected abstract void doTask();

	@Override
	public void run() {
		doTask();
	}

	@Override
	public int compareTo(Task another) {
		return another.mPriority - mPriority;
	}
}
