// Stands in for the Umeng social SDK's UMSocialService (the SDK cannot be had): the share panel is
// the device's share chooser, given the share content as text.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {
	private final SocializeConfig mConfig = new SocializeConfig();
	private String mShareContent;

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setShareContent(String content) {
		mShareContent = content;
	}

	public void openShare(Activity activity, boolean x) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, mShareContent);
		activity.startActivity(Intent.createChooser(send, null));
	}
}
