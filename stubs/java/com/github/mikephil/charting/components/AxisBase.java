// Stand-in for MPAndroidChart's AxisBase: range, label and grid settings shared by the x and y axes.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

	private IAxisValueFormatter mValueFormatter;
	private float mAxisMinimum, mAxisMaximum;
	private boolean mCustomMin, mCustomMax;
	/** 0 表示未设置 */
	private float mGranularity;
	private int mLabelCount = 6;
	private boolean mForceLabels;
	private boolean mDrawGridLines = true;
	private boolean mDrawAxisLine = true;
	private DashPathEffect mGridDashPathEffect;
	private boolean mDrawLimitLinesBehindData;

	public void setValueFormatter(IAxisValueFormatter formatter) {
		mValueFormatter = formatter;
	}

	public IAxisValueFormatter getValueFormatter() {
		return mValueFormatter;
	}

	public void setAxisMinimum(float min) {
		mAxisMinimum = min;
		mCustomMin = true;
	}

	public void setAxisMaximum(float max) {
		mAxisMaximum = max;
		mCustomMax = true;
	}

	public boolean isAxisMinCustom() {
		return mCustomMin;
	}

	public boolean isAxisMaxCustom() {
		return mCustomMax;
	}

	public float getAxisMinimum() {
		return mAxisMinimum;
	}

	public float getAxisMaximum() {
		return mAxisMaximum;
	}

	/** 相邻刻度的最小间隔 */
	public void setGranularity(float granularity) {
		mGranularity = granularity;
	}

	public float getGranularity() {
		return mGranularity;
	}

	public void setLabelCount(int count) {
		setLabelCount(count, false);
	}

	public void setLabelCount(int count, boolean force) {
		// Both setLabelCount overloads only raise the count to at least 2 in this stub;
		// MPAndroidChart also caps it at 25.
		mLabelCount = Math.max(2, count);
		mForceLabels = force;
	}

	public int getLabelCount() {
		return mLabelCount;
	}

	public void setDrawGridLines(boolean enabled) {
		mDrawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return mDrawGridLines;
	}

	public void setDrawAxisLine(boolean enabled) {
		mDrawAxisLine = enabled;
	}

	public boolean isDrawAxisLineEnabled() {
		return mDrawAxisLine;
	}

	public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
		mGridDashPathEffect = new DashPathEffect(new float[] { lineLength, spaceLength }, phase);
	}

	public DashPathEffect getGridDashPathEffect() {
		return mGridDashPathEffect;
	}

	/**
	 * Empty in this stub, so nothing is removed; MPAndroidChart's AxisBase clears its list of
	 * limit lines here.
	 */
	public void removeAllLimitLines() {
	}

	public void setDrawLimitLinesBehindData(boolean enabled) {
		mDrawLimitLinesBehindData = enabled;
	}
}
