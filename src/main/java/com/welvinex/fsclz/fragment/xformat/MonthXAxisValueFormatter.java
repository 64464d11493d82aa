/*
 * Labels whole x values 0 to 11 as month names and leaves every other tick blank.
 */
package com.welvinex.fsclz.fragment.xformat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * 折线图的 x 轴：0 到 11 为 1月 到 12月，其余为空
 */
public class MonthXAxisValueFormatter implements IAxisValueFormatter {

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		int month = Math.round(value);
		// Only exact whole values pass: 3.0 becomes 4月, while 3.4 rounds to 3 but differs from it
		// and stays blank.
		if (value == month && month >= 0 && month < 12) {
			return (month + 1) + "月";
		}
		return "";
	}
}
