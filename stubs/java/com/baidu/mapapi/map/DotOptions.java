// Stand-in for the Baidu Map SDK's DotOptions: a dot on the map (nothing draws it here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class DotOptions extends OverlayOptions {

	/**
	 * Arguments are dropped here, while Baidu's DotOptions keeps centre, colour and radius.
	 */
	public DotOptions center(LatLng center) {
		return this;
	}

	public DotOptions color(int color) {
		return this;
	}

	public DotOptions radius(int radius) {
		return this;
	}
}
