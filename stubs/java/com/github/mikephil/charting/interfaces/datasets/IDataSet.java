// Stand-in for MPAndroidChart's IDataSet: what a chart and its data object read of any data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public interface IDataSet<T extends Entry> {

	String getLabel();

	List<T> getValues();

	/** 第 index 个条目的颜色，颜色不够时循环使用 */
	int getColor(int index);

	void setValueTextSize(float size);

	float getValueTextSize();

	void setValueTextColor(int color);

	int getValueTextColor();

	void setValueFormatter(IAxisValueFormatter formatter);

	/** 条目数值在图上显示的文字 */
	String formatValue(float value);
}
