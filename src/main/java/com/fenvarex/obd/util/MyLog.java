/*
 * Sends msg to Log.e under tag sdk, only while Constant.IS_DEBUG is true.
 */
package com.fenvarex.obd.util;

import android.util.Log;

import com.fenvarex.obd.global.Constant;

public class MyLog {

	public static void out(String msg) {

		if (Constant.IS_DEBUG) {
			Log.e("sdk", msg);
		}
	}
}
