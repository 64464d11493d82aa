// Stand-in for MPAndroidChart's IAxisValueFormatter: turns an axis (or data) value into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

	/** axis 为 null 时格式化的是数据值而不是轴上的刻度 */
	String getFormattedValue(float value, AxisBase axis);
}
