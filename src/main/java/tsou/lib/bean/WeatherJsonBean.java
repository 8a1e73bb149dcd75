/*
 * Holds a city's weather over several days: a nested City object plus four WeatherInfo day
 * entries. The parsed result is shared with all screens through AppShareData.weatherJsonBean.
 */
package tsou.lib.bean;

/**
 * Weather of a city for today and the next three days (Weather/Weather).
 */
public class WeatherJsonBean {
	private City city;
	private WeatherInfo weather0;
	private WeatherInfo weather1;
	private WeatherInfo weather2;
	private WeatherInfo weather3;

	/**
	 * The class is static so that a City can exist without an enclosing WeatherJsonBean, and the
	 * city name arrives wrapped in this object.
	 */
	public static class City {
		private String city;

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}
	}

	public City getCity() {
		return city;
	}

	public WeatherInfo getWeather0() {
		return weather0;
	}

	public WeatherInfo getWeather1() {
		return weather1;
	}

	public WeatherInfo getWeather2() {
		return weather2;
	}

	public WeatherInfo getWeather3() {
		return weather3;
	}
}
