// Stand-in for the Baidu Map SDK's BaiduMap (a renderer): keeps the overlays, map centre, map type and location data
// it is given.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	private int mapType = MAP_TYPE_NORMAL;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private LatLng target;
	private MyLocationData myLocationData;

	public int getMapType() {
		return mapType;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options instanceof MarkerOptions ? new Marker((MarkerOptions) options) : new Overlay(options);
		overlays.add(overlay);
		return overlay;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void clear() {
		overlays.clear();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
	}

	public LatLng getTarget() {
		return target;
	}

	/**
	 * The flag is ignored here. In the Baidu SDK, it turns the map's own location layer on or off.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MyLocationData getMyLocationData() {
		return myLocationData;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}
}
