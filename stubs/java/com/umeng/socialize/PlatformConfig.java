// Stand-in for the Umeng share service's PlatformConfig: takes the WeChat app id and secret.
package com.umeng.socialize;

public class PlatformConfig {

	/**
	 * The app id and secret are dropped in this stub, unlike Umeng, which keeps them for WeChat
	 * shares.
	 */
	public static void setWeixin(String appId, String appSecret) {
	}
}
