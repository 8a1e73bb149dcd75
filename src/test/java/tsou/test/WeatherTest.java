/*
 * Checks the weather shown on the home title and in WeatherActivity, using data from the stub
 * weather service. setUp clears the cached weather so each test loads it afresh, and restore
 * clears the located city. One test swaps in a geocoder shadow that places every location in
 * Beijing and then gives the location manager a GPS fix, so the located city replaces the app's
 * own city and the home reloads its weather. A last test checks the mapping from weather text to
 * icon and the empty answer for an unknown city.
 */
package tsou.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tsou.test.App.*;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import tsou.host.Host;
import tsou.lib.R;
import tsou.lib.activity.WeatherActivity;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouApplication;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.util.WeatherUtil;

/** The home's weather (HAS_WEATHER) from the weather service, WeatherActivity, and the located city. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest extends HostedTest {

	/** The device's geocoder: every place is in Beijing. */
	@Implements(Geocoder.class)
	public static class BeijingGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Coordinates are ignored: any location resolves to a single address whose locality is
			// Beijing.
			Address a = new Address(Locale.CHINA);
			a.setLocality("北京");
			return Collections.singletonList(a);
		}
	}

	@Before
	public void setUp() {
		// Without a cached weather the home has to request it from the service again.
		AppShareData.weatherBean = null;
		AppShareData.weatherJsonBean = null;
		TsouConfig.HAS_WEATHER = true;
	}

	@After
	public void restore() {
		// The located city is a static, so it is cleared to keep the next test on the app's own
		// city.
		StaticConstant.city = null;
	}

	/** The weather line in the home's title view. */
	static TextView weather(Activity home) {
		return (TextView) home.findViewById(R.id.home_title_layout).findViewById(R.id.main_weather_text);
	}

	@Test
	public void homeShowsCityWeatherAndOpensForecast() {
		// Makes the weather line clickable so it opens the forecast screen.
		TsouConfig.HAS_WEATHER_CLICKEABLE = true;
		Activity home = home();
		TextView weather = weather(home);
		// The weather arrives in the background, so the wait is on the city name appearing.
		Host.until(() -> weather.getText().toString().contains("秦皇岛"));
		assertTrue(weather.getText().toString().contains("26℃~18℃"));
		weather.performClick();
		Intent intent = started();
		assertEquals(WeatherActivity.class.getName(), intent.getComponent().getClassName());
		Activity w = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
		assertEquals("秦皇岛", text(w, R.id.weather_position));
		assertEquals("26℃~18℃", text(w, R.id.weather_st));
		assertEquals("晴", text(w, R.id.weather_weather));
		assertEquals("南风3级", text(w, R.id.weather_wind));
		// Day 1 of the forecast is read from its three fields and joined with spaces.
		assertEquals("星期二 多云 24℃~17℃", text(w, R.id.weather_week1) + " " + text(w, R.id.weather_img_title1) + " "
				+ text(w, R.id.weather_temp1));
		assertEquals("星期四 晴 25℃~17℃", text(w, R.id.weather_week3) + " " + text(w, R.id.weather_img_title3) + " "
				+ text(w, R.id.weather_temp3));
	}

	@Test
	@Config(shadows = BeijingGeocoder.class)
	public void locatedCityReplacesTheAppsCity() {
		// Keeps the home's weather in a fixed place, the setting this test runs with.
		TsouConfig.IS_HOME_WEATHER_FIXED = true;
		// SPECIAL: the tab host's own title shows the weather too, and loads the app's city first
		TsouConfig.category = TsouConfig.Category.SPECIAL;
		ActivityGroup main = app();
		TextView hostWeather = (TextView) main.findViewById(R.id.main_weather_text);
		Host.until(() -> hostWeather.getText().toString().contains("秦皇岛"));
		TextView weather = weather(shown(main));
		// no city located yet: the app's own city
		Host.until(() -> weather.getText().toString().contains("秦皇岛"));
		TsouApplication app = (TsouApplication) RuntimeEnvironment.getApplication();
		app.startLocationClient();
		// One looper pass, so any answer to the first location request would already be in.
		Host.until(() -> true);
		// With no provider enabled and no known location, no city is found.
		assertNull(StaticConstant.city);
		// a fix: the city is found and the home (NotifyLocation) reloads its weather (Weather/Json)
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// A last known GPS location is enough for the second start to resolve a city through the
		// geocoder shadow.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
		app.startLocationClient();
		// The city is set by the time startLocationClient returns.
		assertEquals("北京", StaticConstant.city);
		Host.until(() -> weather.getText().toString().contains("北京"));
		// The reloaded line holds the new city and its temperature, 30℃.
		assertEquals("\t\t北京\n30℃", weather.getText().toString());
		View icon = ((View) weather.getParent()).findViewById(R.id.main_weather_img);
		// The icon follows the new weather, cloudy.
		assertEquals(R.drawable.duoyun, shadowOf(icon.getBackground()).getCreatedFromResId());
	}

	@Test
	public void weatherIconFollowsWeatherText() {
		Context c = RuntimeEnvironment.getApplication();
		String[] weather = { "小雪", "雷阵雨", "阴", "多云", "晴", "雾" };
		int[] icon = { R.drawable.xue, R.drawable.xiaoyu, R.drawable.yin, R.drawable.duoyun, R.drawable.qing, R.drawable.qing };
		for (int i = 0; i < weather.length; i++)
			assertEquals(weather[i], icon[i], shadowOf(WeatherUtil.getWeatherImgId(weather[i], c)).getCreatedFromResId());
		// a city the service does not know
		assertNull(WeatherUtil.getWeatherJson("火星", c));
	}
}
