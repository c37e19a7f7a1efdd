// Stand-in for the Baidu Map SDK's Overlay: one thing on the map, kept with the options it was made from.
package com.baidu.mapapi.map;

public class Overlay {

	private final OverlayOptions options;

	Overlay(OverlayOptions options) {
		this.options = options;
	}

	public OverlayOptions getOptions() {
		return options;
	}
}
