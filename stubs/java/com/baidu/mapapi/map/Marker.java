// Stand-in for the Baidu Map SDK's Marker: a marker on the map whose position and rotation can be changed.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	private LatLng position;
	private float rotate;

	Marker(MarkerOptions options) {
		super(options);
		position = options.getPosition();
		rotate = options.getRotate();
	}

	public LatLng getPosition() {
		return position;
	}

	/**
	 * Only stored here; the SDK's Marker also moves on the map.
	 */
	public void setPosition(LatLng position) {
		this.position = position;
	}

	public float getRotate() {
		return rotate;
	}

	public void setRotate(float rotate) {
		this.rotate = rotate;
	}
}
