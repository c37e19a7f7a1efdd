// Stand-in for the Baidu Map SDK's MapStatusUpdate: a change of map centre or zoom level (only the centre is kept:
// nothing draws the map).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}
}
