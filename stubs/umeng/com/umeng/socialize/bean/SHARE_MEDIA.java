// Stands in for the Umeng social SDK's SHARE_MEDIA (the SDK cannot be had): the platforms UMShareUtil names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT, QZONE, QQ, WEIXIN, WEIXIN_CIRCLE, DOUBAN, RENREN, SMS, EMAIL
}
