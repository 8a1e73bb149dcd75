// Stands in for the Umeng social SDK's single-sign-on handlers (the SDK cannot be had): the
// common type that SocializeConfig.setSsoHandler takes.
package com.umeng.socialize.sso;

public class UMSsoHandler {
}
