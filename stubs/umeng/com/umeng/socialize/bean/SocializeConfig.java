// Stands in for the Umeng social SDK's share configuration (the SDK cannot be had). The device's
// share chooser lists the installed apps itself, so the platform settings have nothing to steer.
package com.umeng.socialize.bean;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	public void setSsoHandler(UMSsoHandler handler) {
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
	}

	public void supportWXPlatform(Activity activity, String appId, String content) {
	}

	public void supportWXCirclePlatform(Activity activity, String appId, String content) {
	}

	public void supportQQPlatform(Activity activity, boolean x, String content) {
	}
}
