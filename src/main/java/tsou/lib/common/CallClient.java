/*
 * Sends tel: links from a WebView to the phone dialer and leaves every other URL for the WebView
 * to load itself.
 */
package tsou.lib.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps pages in the WebView; a tel: link opens the dialer.
 */
public class CallClient extends WebViewClient {
	private Context mContext;

	public CallClient(Context context) {
		mContext = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:")) {
			mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			// Returning true marks the URL as handled, so the WebView does not also try to load
			// the tel: address as a page.
			return true;
		}
		return false;
	}
}
