package tsou.lib.config;

/**
 * Screen size and the located city.
 */
public class StaticConstant {
	public static int sWidth;
	public static int sHeight;
	/** City found by TsouApplication.startLocationClient. */
	public static String city;
}
