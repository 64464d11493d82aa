// Stand-in for MPAndroidChart's BarChart: keeps its BarData and draws each entry as a bar from zero, in the data set's colours.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

	private boolean mDrawBarShadow;
	private boolean mDrawValueAboveBar;

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shadow and value-above settings are only stored; bars get no shadow and values always go
	 * above them, while MPAndroidChart draws the shadow and can put values inside.
	 */
	public void setDrawBarShadow(boolean enabled) {
		mDrawBarShadow = enabled;
		invalidate();
	}

	public void setDrawValueAboveBar(boolean enabled) {
		mDrawValueAboveBar = enabled;
		invalidate();
	}

	@Override
	protected float xSpace() {
		return getData().getBarWidth() / 2f;
	}

	@Override
	protected void drawData(Canvas canvas) {
		float half = getData().getBarWidth() / 2f;
		int count = getData().getEntryCount();
		for (IBarDataSet set : getData().getDataSets()) {
			List<BarEntry> entries = set.getValues();
			for (int i = 0; i < entries.size(); i++) {
				BarEntry e = entries.get(i);
				float left = px(e.getX() - half), right = px(e.getX() + half);
				float top = py(Math.max(e.getY(), 0f)), bottom = py(Math.min(e.getY(), 0f));
				canvas.drawRect(left, top, right, bottom, paint(set.getColor(i)));
				if (count <= mMaxVisibleValueCount) {
					drawValue(canvas, set, e.getY(), (left + right) / 2f, top - dp(3f));
				}
			}
		}
	}
}
