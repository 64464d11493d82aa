// Stand-in for Baidu's LocationClientOption: which Android providers LocationClient reads, how often, and whether it looks up the address.
package com.baidu.location;

public class LocationClientOption {

	/** Hight_Accuracy：先卫星后网络；Battery_Saving：只用网络；Device_Sensors：只用卫星 */
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	private LocationMode locationMode = LocationMode.Hight_Accuracy;
	private int scanSpan = 0;
	private boolean isNeedAddress = true;

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode == null ? LocationMode.Hight_Accuracy : mode;
	}

	public LocationMode getLocationMode() {
		return locationMode;
	}

	/** 定位间隔（毫秒）：小于 1000 时 start() 后只定位一次，否则每隔 scanSpan 毫秒定位一次直到 stop() */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	/** 是否用 Geocoder 查出地址（getAddrStr） */
	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public boolean isNeedAddress() {
		return isNeedAddress;
	}
}
