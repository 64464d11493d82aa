/*
 * Wraps android.util.Log with a debug switch, plus overloads that use the tag fsclz.
 */
package com.welvinex.fsclz.utils;

import android.util.Log;

/**
 * 日志工具：调试和信息日志只在 isDebug 为 true 时输出，错误日志总是输出
 */
public class LogUtils {
	private static final String TAG = "fsclz";
	/**
	 * Public and not final: setting it to false at runtime silences d and i, while e keeps
	 * logging.
	 */
	public static boolean isDebug = true;

	public static void d(String tag, String msg) {
		if (isDebug) {
			// String.valueOf turns a null message into the text null, because Log throws on a null
			// message.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}
}
