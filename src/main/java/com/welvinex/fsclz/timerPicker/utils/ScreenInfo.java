/*
 * Reads the screen height in pixels from an Activity's display metrics.
 */
package com.welvinex.fsclz.timerPicker.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenInfo {

	private DisplayMetrics dm;

	public ScreenInfo(Activity activity) {
		dm = activity.getResources().getDisplayMetrics();
	}

	public int getHeight() {
		return dm.heightPixels;
	}
}
