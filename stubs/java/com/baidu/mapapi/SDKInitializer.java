// Stand-in for Baidu's map SDKInitializer: the app shows no map, so there is no engine to start; it checks that it is given a context, as the real one does.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {

	public static void initialize(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}
		Log.i("SDKInitializer", "initialized for " + context.getPackageName());
	}
}
