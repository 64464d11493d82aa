/*
 * Wraps one LocationClient with null-checked listener registration, an option setter that stops
 * the client first, and start and stop that do nothing when already in that state. The constructor
 * applies the default option, so a new instance is ready to start. start, stop, setLocationOption
 * and getDefaultLocationClientOption are synchronized on the instance, so option changes and start
 * or stop calls from different threads do not interleave.
 */
package com.welvinex.fsclz.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：包装百度定位的 LocationClient，应用中只建一个（ZRDApplication.locationService）
 */
public class LocationService {
	private final LocationClient client;
	/**
	 * Built on first request and reused after that, so every caller gets the same object and a
	 * change to it affects later callers.
	 */
	private LocationClientOption defaultOption;

	public LocationService(Context context) {
		client = new LocationClient(context);
		client.setLocOption(getDefaultLocationClientOption());
	}

	/**
	 * 注册定位结果监听
	 * @return listener 为 null 时 false
	 */
	public boolean registerListener(BDLocationListener listener) {
		if (listener == null) {
			return false;
		}
		client.registerLocationListener(listener);
		return true;
	}

	public void unregisterListener(BDLocationListener listener) {
		if (listener != null) {
			client.unRegisterLocationListener(listener);
		}
	}

	/**
	 * 设置定位参数；正在定位时先停下，之后需重新 start
	 * @return option 为 null 时 false
	 */
	public synchronized boolean setLocationOption(LocationClientOption option) {
		if (option == null) {
			return false;
		}
		if (client.isStarted()) {
			client.stop();
		}
		client.setLocOption(option);
		return true;
	}

	/**
	 * 默认定位参数：高精度（先卫星后网络），定位一次，需要地址
	 */
	public synchronized LocationClientOption getDefaultLocationClientOption() {
		if (defaultOption == null) {
			defaultOption = new LocationClientOption();
			defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			defaultOption.setScanSpan(0);
			defaultOption.setIsNeedAddress(true);
		}
		return defaultOption;
	}

	/**
	 * 当前使用的定位参数
	 */
	public LocationClientOption getOption() {
		// Read back from the client, so after setLocationOption this is the new option, not
		// defaultOption.
		return client.getLocOption();
	}

	public synchronized void start() {
		// The isStarted checks make a repeated start or stop do nothing.
		if (!client.isStarted()) {
			client.start();
		}
	}

	public synchronized void stop() {
		if (client.isStarted()) {
			client.stop();
		}
	}
}
