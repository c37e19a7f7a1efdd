// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory: makes icons from drawable ids without decoding them.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
