// Stand-in for MPAndroidChart's YAxis: a vertical axis (left or right) with its label side, top space and zero line.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

	public enum YAxisLabelPosition {
		OUTSIDE_CHART
	}

	private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
	/** 数据最大值之上留出的空间，占范围的百分比 */
	private float mSpaceTop = 10f;
	private boolean mDrawZeroLine;

	public void setPosition(YAxisLabelPosition position) {
		mPosition = position;
	}

	public void setSpaceTop(float percent) {
		mSpaceTop = percent;
	}

	public float getSpaceTop() {
		return mSpaceTop;
	}

	public void setDrawZeroLine(boolean enabled) {
		mDrawZeroLine = enabled;
	}
}
