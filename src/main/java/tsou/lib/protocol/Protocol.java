package tsou.lib.protocol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tsou.lib.base.AppException;
import tsou.lib.base.AppShareData;
import tsou.lib.config.NetworkConstant;

/**
 * Every network read of the app. Call it off the UI thread.
 */
public class Protocol {
	private static Protocol sProtocol;

	public static Protocol getInstance(Context context) {
		if (sProtocol == null)
			sProtocol = new Protocol(context);
		return sProtocol;
	}

	public Protocol(Context context) {
	}

	/**
	 * A relative path gets the server in front; the address the code names is replaced by the
	 * configured server.
	 */
	public static String getUrl(String url) {
		if (url.startsWith(NetworkConstant.HOST))
			return NetworkConstant.sServer + url.substring(NetworkConstant.HOST.length());
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			return NetworkConstant.sPortServe() + url;
		return url;
	}

	/**
	 * GETs the url and returns the reply text.
	 */
	public String getJsonData(String url) throws AppException {
		try {
			return new String(read(open(url)), "UTF-8");
		} catch (IOException e) {
			throw new AppException(e);
		}
	}

	public String getHttpGet(String url) throws AppException {
		return getJsonData(url);
	}

	/**
	 * Uploads the user's head image (base64 PNG text).
	 */
	public String postUpLogo(String base64Png) throws AppException {
		try {
			HttpURLConnection conn = open("User_UpLogo?id=" + AppShareData.userId);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream out = conn.getOutputStream();
			out.write(base64Png.getBytes("UTF-8"));
			out.close();
			return new String(read(conn), "UTF-8");
		} catch (IOException e) {
			throw new AppException(e);
		}
	}

	/**
	 * Loads an image; a bare file name lives under upload/. Returns null when it cannot be had.
	 */
	public Bitmap getBitmapFromNet(String url) {
		try {
			if (!url.toLowerCase().startsWith("http://"))
				url = NetworkConstant.HOST + "upload/" + url;
			byte[] data = read(open(url));
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		// Like a phone's HTTP stack, send non-ASCII characters (the weather URL's city) as UTF-8 %XX.
		StringBuilder ascii = new StringBuilder();
		for (byte b : getUrl(url).getBytes("UTF-8"))
			ascii.append(b < 0 ? String.format("%%%02X", b & 0xFF) : String.valueOf((char) b));
		HttpURLConnection conn = (HttpURLConnection) new URL(ascii.toString()).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		return conn;
	}

	private byte[] read(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		in.close();
		conn.disconnect();
		return out.toByteArray();
	}
}
