/*
 * Checks whether a whole string is a valid date in a given SimpleDateFormat pattern.
 */
package com.welvinex.fsclz.timerPicker.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * 判断文字是否是给定格式的日期
 */
public class JudgeDate {

	/**
	 * 整段文字严格按 pattern 解析成功（不宽松、无多余字符）才返回 true
	 */
	public static boolean isDate(String date, String pattern) {
		if (date == null || pattern == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient parsing rejects out-of-range fields, so a month of 13 fails and does not
		// roll over into the next year.
		format.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		// parse with a ParsePosition returns null and does not throw; the index check also rejects
		// trailing text such as a time after the date.
		return format.parse(date, pos) != null && pos.getIndex() == date.length();
	}
}
