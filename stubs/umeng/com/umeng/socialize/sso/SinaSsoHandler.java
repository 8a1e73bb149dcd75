// Stands in for the Umeng social SDK's Sina Weibo sign-on handler (the SDK cannot be had).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
