/*
 * Formats the current time, and moves a parsed date to the first or last day of its month. Each
 * call makes its own formatter, so no formatter is shared between threads. getFirstDayOfMonth and
 * getLastDayOfMonth both go through dayOfMonth, which returns the input unchanged when it cannot
 * be parsed.
 */
package com.welvinex.fsclz.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {
	private static final String TAG = DateUtils.class.getSimpleName();

	private static String format(Date date, String pattern) {
		// SimpleDateFormat keeps mutable state, so a new one per call avoids sharing it;
		// Locale.CHINA fixes the digits and names used.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getNow() {
		return format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 当天日期 yyyy-MM-dd
	 */
	public static String getDay() {
		return format(new Date(), "yyyy-MM-dd");
	}

	/**
	 * 当天日期 yyyy-MM-dd
	 */
	public static String getDate() {
		return getDay();
	}

	/**
	 * 当前年份 yyyy
	 */
	public static String getYear() {
		return format(new Date(), "yyyy");
	}

	/**
	 * date 所在月的第一天
	 * @param date 日期，格式为 inFormat
	 * @param inFormat 输入格式
	 * @param outFormat 输出格式
	 * @return 按 outFormat 格式化的日期；date 无法解析时原样返回
	 */
	public static String getFirstDayOfMonth(String date, String inFormat, String outFormat) {
		return dayOfMonth(date, inFormat, outFormat, false);
	}

	/**
	 * date 所在月的最后一天，参数同 getFirstDayOfMonth
	 */
	public static String getLastDayOfMonth(String date, String inFormat, String outFormat) {
		return dayOfMonth(date, inFormat, outFormat, true);
	}

	private static String dayOfMonth(String date, String inFormat, String outFormat, boolean last) {
		try {
			Calendar c = Calendar.getInstance();
			// Parsing is lenient by default and stops at the end of the pattern, so text after the
			// date is ignored.
			c.setTime(new SimpleDateFormat(inFormat, Locale.CHINA).parse(date));
			// getActualMaximum gives the month's real length with leap years counted: 29 or 28 for
			// February, 30 for April. The time of day from the input is kept.
			c.set(Calendar.DAY_OF_MONTH, last ? c.getActualMaximum(Calendar.DAY_OF_MONTH) : 1);
			return format(c.getTime(), outFormat);
		} catch (ParseException e) {
			LogUtils.e(TAG, "bad date " + date + " for " + inFormat);
			// The input comes back in inFormat, not outFormat.
			return date;
		}
	}
}
