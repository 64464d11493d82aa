// Stand-in for MPAndroidChart's BarData: the bar sets of a BarChart and the bar width in x units.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

	private float mBarWidth = 0.85f;

	public BarData(List<? extends IBarDataSet> dataSets) {
		super(null, dataSets);
	}

	public void setBarWidth(float width) {
		mBarWidth = width;
	}

	public float getBarWidth() {
		return mBarWidth;
	}
}
