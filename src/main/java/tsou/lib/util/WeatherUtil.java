package tsou.lib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.gson.Gson;

import java.net.URLEncoder;

import tsou.lib.R;
import tsou.lib.bean.WeatherBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.protocol.Protocol;

public class WeatherUtil {
	/** Today's weather of the city, or null when it cannot be had. */
	public static WeatherBean getWeatherJson(String city, Context context) {
		try {
			String json = Protocol.getInstance(context).getJsonData(
					NetworkConstant.sPortServe() + "Weather/Json?city=" + URLEncoder.encode(city, "UTF-8"));
			return new Gson().fromJson(json, WeatherBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The icon for a weather text such as "小雨" or "多云"; sunny when nothing matches. */
	public static Drawable getWeatherImgId(String weather, Context context) {
		int id = R.drawable.qing;
		if (weather.contains("雪")) {
			id = R.drawable.xue;
		} else if (weather.contains("雨")) {
			id = R.drawable.xiaoyu;
		} else if (weather.contains("阴")) {
			id = R.drawable.yin;
		} else if (weather.contains("云")) {
			id = R.drawable.duoyun;
		}
		return context.getResources().getDrawable(id);
	}
}
