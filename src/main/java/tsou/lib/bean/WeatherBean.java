/*
 * Holds a city's current weather as text, kept in AppShareData.weatherBean for all screens.
 */
package tsou.lib.bean;

/**
 * Weather of a city (Weather/Json).
 */
public class WeatherBean {
	private String cityName;
	private String temp1;
	private String weather;

	public String getCityName() {
		return cityName;
	}

	public String getTemp1() {
		return temp1;
	}

	public String getWeather() {
		return weather;
	}
}
