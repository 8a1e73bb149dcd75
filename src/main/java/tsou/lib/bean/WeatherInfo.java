/*
 * Holds one day's weather as text fields. WeatherJsonBean carries four of these, in weather0 to
 * weather3.
 */
package tsou.lib.bean;

/**
 * Weather of one day in WeatherJsonBean.
 */
public class WeatherInfo {
	private String temperature;
	private String wind;
	private String week;
	private String status;
	private String logo;

	public String getTemperature() {
		return temperature;
	}

	public String getWind() {
		return wind;
	}

	public String getWeek() {
		return week;
	}

	public String getStatus() {
		return status;
	}

	public String getLogo() {
		return logo;
	}
}
