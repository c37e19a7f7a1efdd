// Stand-in for the Baidu Map SDK's BitmapDescriptor: a map icon from a drawable resource (nothing draws it here).
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	BitmapDescriptor(int resourceId) {
	}

	public void recycle() {
	}
}
