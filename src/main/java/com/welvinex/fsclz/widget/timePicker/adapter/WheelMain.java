/*
 * Drives the year, month and optional day WheelViews found in a layout. The constructor finds
 * them, initDateTimePicker then fills their adapters and selects the start date, and getTime reads
 * the selection back as text. When days are shown, a listener on year and month rebuilds the day
 * wheel to that month's length.
 */
package com.welvinex.fsclz.widget.timePicker.adapter;

import android.view.View;

import com.welvinex.fsclz.activity.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 年、月（、日）滚轮。布局里的滚轮 id 为 year、month、day（只选年月的布局可以没有 day）。
 */
public class WheelMain {

	private static final int START_YEAR = 1990, END_YEAR = 2100;

	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day; // 只选年月时为 null
	/**
	 * 屏幕高度（像素），决定滚轮文字的大小；为 0 时用默认大小
	 */
	public int screenheight;

	/**
	 * @param hasSelectTime true：只选年、月（timepicker_by_month），getTime 为 yyyy-MM；否则 yyyy-MM-dd
	 */
	public WheelMain(View view, boolean hasSelectTime) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		if (hasSelectTime) {
			if (wv_day != null) {
				wv_day.setVisibility(View.GONE);
			}
			wv_day = null;
		}
	}

	/**
	 * @param month 从 0 起（Calendar.MONTH）
	 */
	public void initDateTimePicker(int year, int month) {
		initDateTimePicker(year, month, 1);
	}

	/**
	 * @param month 从 0 起（Calendar.MONTH）
	 */
	public void initDateTimePicker(int year, int month, int day) {
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(false);
		wv_year.setLabel("年");
		// The item index is the offset from 1990, so 2024 selects item 34. A year outside
		// 1990–2100 clamps to an end because this wheel is not cyclic.
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		// A 0-based month maps directly onto the 1–12 adapter: month 1 is item 1 and shows "02".
		wv_month.setCurrentItem(month);

		if (wv_day != null) {
			wv_day.setCyclic(true);
			wv_day.setLabel("日");
			// The day adapter must exist before setCurrentItem, which does nothing without one.
			updateDays();
			wv_day.setCurrentItem(day - 1);
			// 年或月变了，日的个数跟着变
			OnWheelChangedListener listener = new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					updateDays();
				}
			};
			wv_year.addChangingListener(listener);
			wv_month.addChangingListener(listener);
		}

		if (screenheight > 0) {
			// For example, a screen 1920 px tall gives 48 px text.
			float textSize = screenheight / 40f;
			wv_year.setTextSize(textSize);
			wv_month.setTextSize(textSize);
			if (wv_day != null) {
				wv_day.setTextSize(textSize);
			}
		}
	}

	private void updateDays() {
		// getActualMaximum gives the month's length, so February 2024 gets 29 items. WheelView
		// moves a selected day past the new end onto the last day.
		Calendar c = new GregorianCalendar(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		wv_day.setAdapter(new NumericWheelAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
	}

	/**
	 * 选中的日期：yyyy-MM 或 yyyy-MM-dd
	 */
	public String getTime() {
		StringBuilder sb = new StringBuilder();
		sb.append(START_YEAR + wv_year.getCurrentItem()).append("-")
				.append(String.format("%02d", wv_month.getCurrentItem() + 1));
		if (wv_day != null) {
			sb.append("-").append(String.format("%02d", wv_day.getCurrentItem() + 1));
		}
		return sb.toString();
	}
}
