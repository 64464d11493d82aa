// Stand-in for Baidu's BDLocation: one reading made by the LocationClient stand-in from Android's LocationManager and Geocoder.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61; // 卫星定位
	public static final int TypeNetWorkLocation = 161; // 网络定位
	public static final int TypeServerError = 167; // 未得到位置

	private int locType = TypeServerError;
	private double latitude;
	private double longitude;
	private String addrStr;

	BDLocation() {
	}

	/** 61 卫星定位，161 网络定位，167 未得到位置 */
	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 地址（Geocoder 的各行地址以空格相连）；未取得时为 null */
	public String getAddrStr() {
		return addrStr;
	}

	void setLocType(int locType) {
		this.locType = locType;
	}

	void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}
}
