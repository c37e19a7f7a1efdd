// Stand-in for the Baidu Location SDK's LocationClientOption: the settings of a LocationClient.
package com.baidu.location;

public class LocationClientOption {

	String coorType;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Below 1000 ms: one fix per start or request; from 1000 ms on: a fix every scanSpan ms while started. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/**
	 * Ignored here, while Baidu's option makes fixes carry an address.
	 */
	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
