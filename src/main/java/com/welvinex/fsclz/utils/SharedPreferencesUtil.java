/*
 * Gives static access to one SharedPreferences file. The constructor sets the shared sp, and put
 * and get then choose the typed call from the runtime type of the value or the default.
 */
package com.welvinex.fsclz.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置存取：先用 Context 构造一次（ZRDApplication 中），之后用静态的 put/get
 */
public class SharedPreferencesUtil {
	/**
	 * 应用配置文件名
	 */
	public static final String FILE_NAME = "fsclz_config";
	/**
	 * Set only by the constructor; put and get throw NullPointerException if no instance has been
	 * built yet.
	 */
	private static SharedPreferences sp;

	public SharedPreferencesUtil(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存一个值，按值的类型存放；其他类型按 toString 存为字符串，null 删除该键
	 */
	public static void put(String key, Object value) {
		SharedPreferences.Editor editor = sp.edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Other types are stored as their toString text, so a Double 1.5 is saved as "1.5" and
			// must be read back with a String default.
			editor.putString(key, value.toString());
		}
		// apply writes to disk in the background; get sees the new value at once.
		editor.apply();
	}

	/**
	 * 读取一个值，类型跟随默认值；默认值为 null 时按字符串读取
	 */
	public static Object get(String key, Object defaultValue) {
		// The default's type picks the getter. If the key holds another type, SharedPreferences
		// throws ClassCastException, as get(key, 0) does on a key saved as a String.
		if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		}
		// Strings, null and all other defaults read as a String; get(key, 1.5d) returns the stored
		// string or "1.5".
		return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
	}
}
