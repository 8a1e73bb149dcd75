package tsou.lib.bean;

import java.util.List;

/**
 * Result of a background task: the list or single item loaded, a text reply and the outcome.
 */
public class AsyncResult<T> {
	public enum ResultType {
		SUCCESS, FAILED, EMPTY, ERROR
	}

	public List<T> list;
	public T t;
	public String msg;
	/** Starts as SUCCESS; a task sets it when it ends otherwise. */
	public ResultType type = ResultType.SUCCESS;
}
