// Stand-in for Baidu's LocationClientOption: which Android providers LocationClient reads and whether it looks up the address.
package com.baidu.location;

public class LocationClientOption {

	/** Hight_Accuracy：先卫星后网络 */
	public enum LocationMode {
		Hight_Accuracy
	}

	private LocationMode locationMode;
	private int scanSpan = 0;
	private boolean isNeedAddress = true;

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** 是否用 Geocoder 查出地址（getAddrStr） */
	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public boolean isNeedAddress() {
		return isNeedAddress;
	}
}
