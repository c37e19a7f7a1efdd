package com.fenvarex.obd.util;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位: one LocationClient for the whole app, set up like the find-car screens (GPS on,
 * bd09ll coordinates); start() asks it for a fix.
 */
public class BaiduLocationUtil {

	private static BaiduLocationUtil instance;

	private LocationClient mLocClient;

	private BaiduLocationUtil(Context context) {
		mLocClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
	}

	/**
	 * The first caller's context builds the client. Later contexts are ignored.
	 */
	public static synchronized BaiduLocationUtil getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the singleton holds no activity.
			instance = new BaiduLocationUtil(context.getApplicationContext());
		}
		return instance;
	}

	public void start() {
		// Skipped when already running, so repeated calls never restart the client.
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		}
	}
}
