// Stand-in for MPAndroidChart's PercentFormatter: one decimal and a percent sign ("25.0 %").
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.Locale;

public class PercentFormatter implements IAxisValueFormatter {

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		// No thousands separator, unlike MPAndroidChart.
		return String.format(Locale.US, "%.1f %%", value);
	}
}
