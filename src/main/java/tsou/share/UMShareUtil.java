/*
 * Wraps a Umeng social-share controller for one activity. Each constructor sets the SDK app key
 * and keeps the activity, and the two-argument form also replaces the WeChat app id. share() adds
 * the Sina, Tencent Weibo and QZone SSO handlers, removes several platforms from the panel and
 * orders the rest. It then registers WeChat, WeChat Moments and QQ with the given text, sets that
 * text as the share content and opens the share panel.
 */
package tsou.share;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

public class UMShareUtil {
	private Activity mContext;
	/**
	 * Static, so the two-argument constructor replaces it for every instance, including ones
	 * created earlier.
	 */
	private static String APPID = "YOUR_WEIXIN_APP_ID";
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	public UMShareUtil(Activity context) {
		SocializeConstants.APPKEY = "YOUR_UMENG_APP_KEY";
		this.mContext = context;
	}

	public UMShareUtil(Activity context, String appID) {
		SocializeConstants.APPKEY = "YOUR_UMENG_APP_KEY";
		this.mContext = context;
		// The new id takes effect at the next share(), when addWXPlatform reads it.
		APPID = appID;
	}

	public UMSocialService getController() {
		return mController;
	}

	/**
	 * 分享到
	 */
	public void share(String content) {
		// 添加微博平台
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加腾讯微博平台
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mContext);
		qZoneSsoHandler.setKey("YOUR_UMENG_APP_KEY");
		mController.getConfig().setSsoHandler(qZoneSsoHandler);
		// These removals run on every share() call, after the SSO handlers are registered.
		mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN);
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN);
		mController.getConfig().removePlatform(SHARE_MEDIA.QQ);
		mController.getConfig().removePlatform(SHARE_MEDIA.QZONE);
		mController.getConfig().removePlatform(SHARE_MEDIA.SMS);
		mController.getConfig().removePlatform(SHARE_MEDIA.EMAIL);
		mController.getConfig().removePlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
		// Fixes the panel order of the listed platforms, Sina first.
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.SINA,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.TENCENT);

		// 添加微信平台
		addWXPlatform(content);
		// 添加qq分享
		addQQPlatform(content);

		// Must come after addQQPlatform, which sets the share content the panel sends.
		mController.openShare(mContext, false);
	}

	/**
	 * 添加微信分享
	 * 
	 */
	private void addWXPlatform(String content) {
		// 支持微信及微信朋友圈
		mController.getConfig().supportWXPlatform(mContext, APPID, content);
		// WeChat Moments uses the same app id and text as WeChat.
		mController.getConfig().supportWXCirclePlatform(mContext, APPID,
				content);
	}

	/**
	 * 添加QQ分享
	 * 
	 */
	private void addQQPlatform(String content) {
		// Registers QQ with the text. The setShareContent call below makes the same text the
		// default content for the other platforms.
		mController.getConfig().supportQQPlatform(mContext, false, content);
		// 设置分享的内容
		mController.setShareContent(content);
	}

}
