/*
 * Labels chart x positions with product names: a whole value n from 1 to 4 gives
 * Constant.strProduces[n - 1].
 */
package com.welvinex.fsclz.fragment.xformat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.welvinex.fsclz.service.Constant;

/**
 * 柱状图的 x 轴：1 到 4 依次是 Constant.strProduces 的四个产品名，其余为空
 */
public class CategaryXAxisValueFormatter implements IAxisValueFormatter {

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		int index = Math.round(value) - 1;
		// The equality check blanks fractional ticks: 2.5 rounds to 3, giving index 2, but 2.5
		// differs from 3. A value of 0 gives index -1 and is blank too.
		if (value == index + 1 && index >= 0 && index < Constant.strProduces.length) {
			return Constant.strProduces[index];
		}
		return "";
	}
}
