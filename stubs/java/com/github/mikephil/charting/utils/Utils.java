// Stand-in for MPAndroidChart's Utils: the SDK level and the plain number format the charts share.
package com.github.mikephil.charting.utils;

import android.os.Build;

import java.util.Locale;

public final class Utils {

	private Utils() {
	}

	public static int getSDKInt() {
		return Build.VERSION.SDK_INT;
	}

	/** 整数不带小数，其它保留一位：3 -> "3"，2.5 -> "2.5" */
	public static String format(float value) {
		if (value == Math.rint(value)) {
			return String.valueOf((long) value);
		}
		return String.format(Locale.US, "%.1f", value);
	}
}
