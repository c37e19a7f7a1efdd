// Stand-in for the Baidu Map SDK's BaiduMapRoutePlan: the Baidu map app is absent, so a driving route goes to the
// web route when that is allowed (kept as the last request) and is refused otherwise.
package com.baidu.mapapi.utils.route;

import android.content.Context;

import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;

public class BaiduMapRoutePlan {

	private static boolean supportWebRoute;
	private static RouteParaOption lastDrivingRoute;

	public static void setSupportWebRoute(boolean support) {
		supportWebRoute = support;
	}

	public static void openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
		if (!supportWebRoute) {
			throw new BaiduMapAppNotSupportNaviException("Baidu map app not installed");
		}
		// Only stored here; the SDK opens the route.
		lastDrivingRoute = option;
	}

	/** The last driving route handed on, or null. */
	public static RouteParaOption getLastDrivingRoute() {
		return lastDrivingRoute;
	}
}
