package tsou.lib.bean;

/**
 * Weather of a city (Weather/Json).
 */
public class WeatherBean {
	private String cityName;
	private String temp1;
	private String temp2;
	private String weather;
	private String wind;

	public String getCityName() {
		return cityName;
	}

	public String getTemp1() {
		return temp1;
	}

	public String getTemp2() {
		return temp2;
	}

	public String getWeather() {
		return weather;
	}

	public String getWind() {
		return wind;
	}
}
