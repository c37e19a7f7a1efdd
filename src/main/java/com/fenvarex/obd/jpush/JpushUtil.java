package com.fenvarex.obd.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送: the app's calls into JPushInterface.
 */
public class JpushUtil {

	public static void init(Context context) {
		JPushInterface.init(context);
	}

	public static void onResume(Context context) {
		JPushInterface.onResume(context);
	}

	public static void onPause(Context context) {
		JPushInterface.onPause(context);
	}

	/**
	 * Pushes to this device go to the given alias (the user id); null clears it (退订).
	 */
	public static void setAliasAndTags(Context context, String alias) {
		// Tags always go as null, so each call here is about the alias.
		JPushInterface.setAliasAndTags(context, alias, null);
	}
}
