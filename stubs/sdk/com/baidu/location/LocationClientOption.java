/*
 * Stand-in for the baidu location SDK's LocationClientOption: the settings a LocationClient runs
 * with.
 */
package com.baidu.location;

public class LocationClientOption {

	int scanSpan;
	boolean needAddress;

	/** Every fix is the same fixed place, whatever the source; the choice is not kept. */
	public void setOpenGps(boolean openGps) {
	}

	/** The fixed place has one set of coordinates; the type asked for is not kept. */
	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes; below 1000 only one fix is made per start. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	/** A fix carries no direction; the wish is not kept. */
	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}
}
