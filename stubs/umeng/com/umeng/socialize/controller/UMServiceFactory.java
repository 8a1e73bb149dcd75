// Stands in for the Umeng social SDK's UMServiceFactory (the SDK cannot be had).
package com.umeng.socialize.controller;

public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
