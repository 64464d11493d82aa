/*
 * Reports whether the device has a connected network; HttpClient uses it before each request.
 */
package com.welvinex.fsclz.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 公共工具
 */
public class CommonUtils {

	/**
	 * 是否有已连接的网络
	 */
	@SuppressWarnings("deprecation")
	public static boolean isAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Looks only at the active network's state and does not check that any server can be
		// reached.
		return info != null && info.isConnected();
	}
}
