package tsou.lib.base;

/**
 * A network read that failed.
 */
public class AppException extends Exception {
	public AppException(Exception e) {
		super(e);
	}
}
