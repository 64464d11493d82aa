// Stand-in for MPAndroidChart's LineDataSet: one line of a LineChart with its line, circle and fill style.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

	/**
	 * Only CUBIC_BEZIER exists in this stub and mMode starts out null; MPAndroidChart also has
	 * LINEAR, STEPPED and HORIZONTAL_BEZIER and starts at LINEAR.
	 */
	public enum Mode {
		CUBIC_BEZIER
	}

	private Mode mMode;
	private float mLineWidth = 2.5f;
	private DashPathEffect mDashPathEffect;
	private float mCircleRadius = 4f;
	private int mCircleColor = 0xFF33B5E5;
	private boolean mDrawCircleHole = true;
	private boolean mDrawFilled;
	private int mFillColor;
	// 以下只保存：没有触摸高亮，图例的样式由 Legend 决定
	private int mHighLightColor = 0xFFFFBB73;
	private DashPathEffect mHighlightDashPathEffect;
	private float mFormLineWidth = Float.NaN;
	private DashPathEffect mFormLineDashEffect;
	private float mFormSize = Float.NaN;

	public LineDataSet(List<Entry> values, String label) {
		super(values, label);
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public Mode getMode() {
		return mMode;
	}

	/** 线宽，dp */
	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
		mDashPathEffect = new DashPathEffect(new float[] { lineLength, spaceLength }, phase);
	}

	public DashPathEffect getDashPathEffect() {
		return mDashPathEffect;
	}

	/** 数据点圆圈的半径，dp */
	public void setCircleRadius(float radius) {
		// Stored as given in this stub; MPAndroidChart ignores radii below 1 and converts dp to
		// pixels.
		mCircleRadius = radius;
	}

	/** 旧写法，同 setCircleRadius */
	public void setCircleSize(float size) {
		setCircleRadius(size);
	}

	public float getCircleRadius() {
		return mCircleRadius;
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	public int getCircleColor() {
		return mCircleColor;
	}

	public void setDrawCircleHole(boolean enabled) {
		mDrawCircleHole = enabled;
	}

	public boolean isDrawCircleHoleEnabled() {
		return mDrawCircleHole;
	}

	public void setDrawFilled(boolean filled) {
		mDrawFilled = filled;
	}

	public void setFillColor(int color) {
		mFillColor = color;
	}

	public void setHighLightColor(int color) {
		mHighLightColor = color;
	}

	public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
		mHighlightDashPathEffect = new DashPathEffect(new float[] { lineLength, spaceLength }, phase);
	}

	public void setFormLineWidth(float width) {
		mFormLineWidth = width;
	}

	public void setFormLineDashEffect(DashPathEffect effect) {
		mFormLineDashEffect = effect;
	}

	public void setFormSize(float size) {
		mFormSize = size;
	}
}
