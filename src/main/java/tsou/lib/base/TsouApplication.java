package tsou.lib.base;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import tsou.config.AppConfig;
import tsou.config.AppResource;
import tsou.lib.config.StaticConstant;
import tsou.lib.protocol.Protocol;

/**
 * The application: applies the app's configuration, sets up the image loader and finds the city.
 */
public class TsouApplication extends Application {
	public static TsouApplication sTsouApplication;
	private NotifyLocation mNotifyLocation;

	/**
	 * Told once StaticConstant.city is known.
	 */
	public interface NotifyLocation {
		void knowLocation();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sTsouApplication = this;
		AppConfig.initConstants();
		AppResource.initResource();
	}

	public void setNotifyLocation(NotifyLocation notifyLocation) {
		mNotifyLocation = notifyLocation;
	}

	/**
	 * Finds the city of the newest last known location, stores it in StaticConstant.city and tells
	 * the registered NotifyLocation on the UI thread. Uses the network, so call it off the UI thread.
	 */
	public void startLocationClient() {
		try {
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Location best = null;
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime()))
					best = l;
			}
			if (best == null)
				return;
			List<Address> addresses = new Geocoder(this).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null)
				return;
			StaticConstant.city = addresses.get(0).getLocality();
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (mNotifyLocation != null)
						mNotifyLocation.knowLocation();
				}
			});
		} catch (Exception e) {
			// no permission, no fix or no geocoder: the city stays unknown
			e.printStackTrace();
		}
	}

	/**
	 * Images are cached in memory and on disc by default, and are fetched from the configured server.
	 */
	public void initImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options).imageDownloader(new BaseImageDownloader(context) {
					@Override
					protected HttpURLConnection createConnection(String url) throws IOException {
						return super.createConnection(Protocol.getUrl(url));
					}
				}).build();
		ImageLoader.getInstance().init(config);
	}
}
