// Stands in for the Umeng social SDK's RequestType (the SDK cannot be had).
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
