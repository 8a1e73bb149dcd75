// Stands in for the Umeng social SDK's Tencent Weibo sign-on handler (the SDK cannot be had).
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
