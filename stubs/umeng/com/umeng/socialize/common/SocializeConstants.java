// Stands in for the Umeng social SDK's SocializeConstants (the SDK cannot be had).
package com.umeng.socialize.common;

public class SocializeConstants {
	public static String APPKEY;
}
