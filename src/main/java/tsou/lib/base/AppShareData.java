package tsou.lib.base;

import java.util.List;

import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.WeatherBean;
import tsou.lib.bean.WeatherJsonBean;

/**
 * Data shared by all screens.
 */
public class AppShareData {
	/** Root channels; null until loaded. */
	public static List<ChannelBean> channelList;
	/** Id of the logged-in user; "" when logged out. */
	public static String userId = "";
	public static WeatherBean weatherBean;
	public static WeatherJsonBean weatherJsonBean;
	public static int mHomePosition;
	public static int currentGridPos;
	public static String contentSign = "";
	public static String area;
	public static boolean isMainSearch;
	public static String currentType;
}
