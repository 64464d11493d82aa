// Stand-in for Baidu's LocationClient: reads Android's last known location (GPS: type 61, network: type 161, none: type 167) and its Geocoder address, and tells the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;
	private volatile int session; // start() 与 stop() 各加一，丢弃上一轮迟到的结果

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/** 下次 start() 起生效 */
	public void setLocOption(LocationClientOption option) {
		this.option = option == null ? new LocationClientOption() : option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public boolean isStarted() {
		return started;
	}

	/** 开始定位：在工作线程读取一次位置 */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		// Each start() reads Android's last known fix once and ignores the scan span. Baidu's
		// client locates afresh, and with a scan span of 1000 ms or more it keeps reporting at
		// that interval until stop().
		locate(++session, option);
	}

	public void stop() {
		started = false;
		session++;
		handler.removeCallbacksAndMessages(null);
	}

	private void locate(final int mySession, final LocationClientOption opt) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BDLocation location = read(opt);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (mySession != session) {
							return;
						}
						for (BDLocationListener listener : listeners) {
							listener.onReceiveLocation(location);
						}
					}
				});
			}
		}, "LocationClient").start();
	}

	/** 读取卫星或网络的最近位置，并按需查出地址 */
	private BDLocation read(LocationClientOption opt) {
		BDLocation result = new BDLocation();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		try {
			if (manager != null) {
				last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (last != null) {
					result.setLocType(BDLocation.TypeGpsLocation);
				}
			}
			if (manager != null && last == null) {
				last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (last != null) {
					result.setLocType(BDLocation.TypeNetWorkLocation);
				}
			}
		} catch (SecurityException | IllegalArgumentException e) {
			// 没有定位权限或没有该定位源
			last = null;
		}
		if (last == null) {
			result.setLocType(BDLocation.TypeServerError);
			return result;
		}
		// Coordinates are passed on as Android's provider gives them, while Baidu's client
		// converts them to the coordinate system chosen in its option.
		result.setLatitude(last.getLatitude());
		result.setLongitude(last.getLongitude());
		if (opt.isNeedAddress() && Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
						if (sb.length() > 0) {
							sb.append(' ');
						}
						sb.append(address.getAddressLine(i));
					}
					result.setAddrStr(sb.toString());
				}
			} catch (IOException | IllegalArgumentException e) {
				// 地址查询失败：只给坐标
			}
		}
		return result;
	}
}
