// Stand-in for the Baidu Map SDK's MyLocationConfiguration: how the map shows the user's own position.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	/**
	 * All arguments are ignored in this stub; the SDK keeps them.
	 */
	public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
