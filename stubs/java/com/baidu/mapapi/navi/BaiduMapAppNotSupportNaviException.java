// Stand-in for the Baidu Map SDK's BaiduMapAppNotSupportNaviException: the Baidu map app cannot take the route.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {

	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
