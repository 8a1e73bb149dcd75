// Stands in for the Umeng social SDK's QZone sign-on handler (the SDK cannot be had).
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
	public QZoneSsoHandler(Activity activity) {
	}

	public void setKey(String key) {
	}
}
