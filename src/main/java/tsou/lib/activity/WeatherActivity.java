/*
 * Shows the current weather and a three-day forecast for one city. onCreate binds every TextView
 * in initView, then fills them from the shared AppShareData.weatherJsonBean, so the screen shows
 * whatever forecast the app already holds. The Handler lets work on another thread repaint the
 * same views on the main thread. A what of 1 carries a WeatherJsonBean to display, and a what of
 * -1 reports a failed location lookup.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouApplication;
import tsou.lib.bean.WeatherBean;
import tsou.lib.bean.WeatherInfo;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.WeatherUtil;

public class WeatherActivity extends Activity {

	/**
	 * Current conditions: temperature, status, wind and city name, all taken from the bean's first
	 * weather entry and its city.
	 */
	private TextView mSTView;
	private TextView mWeatherView;
	private TextView mWindView;
	private TextView mLocationView;

	// 未来天气的星期几
	private TextView mWeek1View;
	private TextView mWeek2View;
	private TextView mWeek3View;

	// 未来天气的天气状况
	private TextView mImgTitle1View;
	private TextView mImgTitle2View;
	private TextView mImgTitle3View;

	// 未来天气的温度
	private TextView mTemp1View;
	private TextView mTemp2View;
	private TextView mTemp3View;

	private WeatherBean mWeatherBean;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch the
	 * views; what values other than 1 and -1 only reach the super call.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				initData((WeatherJsonBean) msg.obj);
				break;
			case -1:
				Toast.makeText(WeatherActivity.this, "定位失败", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_layout);
		initView();
		// Must follow initView, since initData writes straight into the fields initView assigns; a
		// null shared bean leaves the layout's own text in place.
		initData(AppShareData.weatherJsonBean);
	}
	
	/**
	 * Entry 0 fills the current-conditions views, and entries 1 to 3 fill the three forecast
	 * columns in order with week, status and temperature. Once the bean is non-null, getWeather0
	 * to getWeather3 and getCity must all return non-null, because their getters are called
	 * without checks.
	 */
	private void initData(WeatherJsonBean weatherBean) {
		if (null != weatherBean) {
			WeatherInfo info = weatherBean.getWeather0();
			mSTView.setText(info.getTemperature());
			mWeatherView.setText(info.getStatus());
			mWindView.setText(info.getWind());
			mLocationView.setText(weatherBean.getCity().getCity());

			info = weatherBean.getWeather1();
			mWeek1View.setText(info.getWeek());
			mImgTitle1View.setText(info.getStatus());
			mTemp1View.setText(info.getTemperature());

			info = weatherBean.getWeather2();
			mWeek2View.setText(info.getWeek());
			mImgTitle2View.setText(info.getStatus());
			mTemp2View.setText(info.getTemperature());

			info = weatherBean.getWeather3();
			mWeek3View.setText(info.getWeek());
			mImgTitle3View.setText(info.getStatus());
			mTemp3View.setText(info.getTemperature());
		}
	}

	private void initView() {
		mSTView = (TextView) findViewById(R.id.weather_st);
		mWeatherView = (TextView) findViewById(R.id.weather_weather);
		mWindView = (TextView) findViewById(R.id.weather_wind);
		mLocationView = (TextView) findViewById(R.id.weather_position);

		mWeek1View = (TextView) findViewById(R.id.weather_week1);
		mImgTitle1View = (TextView) findViewById(R.id.weather_img_title1);
		mTemp1View = (TextView) findViewById(R.id.weather_temp1);

		mWeek2View = (TextView) findViewById(R.id.weather_week2);
		mImgTitle2View = (TextView) findViewById(R.id.weather_img_title2);
		mTemp2View = (TextView) findViewById(R.id.weather_temp2);

		mWeek3View = (TextView) findViewById(R.id.weather_week3);
		mImgTitle3View = (TextView) findViewById(R.id.weather_img_title3);
		mTemp3View = (TextView) findViewById(R.id.weather_temp3);
	}

	private void loadWeatherInfo(final String localCity) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String city = null;
				if (localCity != null && !"".equals(localCity)) {
					city = localCity;
				} else {
					// 定位成功后再加载天气
					TsouApplication baseApplication = (TsouApplication) getApplication();
					baseApplication
							.setNotifyLocation(new TsouApplication.NotifyLocation() {

								@Override
								public void knowLocation() {
									loadWeatherInfo(StaticConstant.city);
								}
							});
					// 开始定位
					baseApplication.startLocationClient();
				}
				if (city != null) {
					mWeatherBean = WeatherUtil.getWeatherJson(city,
							WeatherActivity.this);
					try {
						if (mWeatherBean != null
								&& mWeatherBean.getTemp1() != null
								&& !"".equals(mWeatherBean.getTemp1())) {
							mHandler.obtainMessage(1, mWeatherBean).sendToTarget();
						}
					} catch (Exception e) {
					}
					
				}

			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// Clears the application-wide location callback, so none set from this screen is kept
		// after it is destroyed.
		super.onDestroy();
		((TsouApplication) getApplication()).setNotifyLocation(null);
	}
}
