// Stand-in for the Baidu Map SDK's DotOptions: keeps the centre, colour and radius of a dot.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class DotOptions extends OverlayOptions {

	private LatLng center;
	private int color;
	private int radius;

	public DotOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public DotOptions color(int color) {
		this.color = color;
		return this;
	}

	public DotOptions radius(int radius) {
		this.radius = radius;
		return this;
	}

	public LatLng getCenter() {
		return center;
	}

	public int getColor() {
		return color;
	}

	public int getRadius() {
		return radius;
	}
}
