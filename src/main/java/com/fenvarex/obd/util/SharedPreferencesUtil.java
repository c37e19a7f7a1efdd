/*
 * A stateless lazy singleton: every call asks the passed context for a MODE_PRIVATE preference
 * file, either by a given name or the common one.
 */
package com.fenvarex.obd.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvarex.obd.global.SharedPreferencesResource;

/**
 * Hands out the app's private preference files by name; the common file is
 * SharedPreferencesResource.COMMON_RESOURCE_KEY.
 */
public class SharedPreferencesUtil {

	private static SharedPreferencesUtil instance;

	/**
	 * Synchronized so that two first callers cannot create two instances.
	 */
	public static synchronized SharedPreferencesUtil getInstance() {
		if (instance == null) {
			instance = new SharedPreferencesUtil();
		}
		return instance;
	}

	public SharedPreferences getSharedPreferences(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public SharedPreferences getCommonSp(Context context) {
		return getSharedPreferences(context, SharedPreferencesResource.COMMON_RESOURCE_KEY);
	}
}
