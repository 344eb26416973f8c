package com.baidu.location;

/** Stand-in for the Baidu location SDK's LocationClientOption: how often to locate and whether to add the address. */
public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy }

	int scanSpan;
	boolean needAddress;

	public void setLocationMode(LocationMode mode) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}

	public void setProdName(String prodName) {
	}

	/**
	 * Ignored here; the SDK returns coordinates in this type.
	 */
	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
