// Stand-in for MPAndroidChart's LimitLine: a marked value on an axis, drawn as a line with its label.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

public class LimitLine extends ComponentBase {

	public enum LimitLabelPosition {
		LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
	}

	private final float mLimit;
	private final String mLabel;
	private float mLineWidth = 2f;
	private DashPathEffect mDashPathEffect;
	private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_TOP;

	public LimitLine(float limit, String label) {
		mLimit = limit;
		mLabel = label;
	}

	public float getLimit() {
		return mLimit;
	}

	public String getLabel() {
		return mLabel;
	}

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

	public void setLabelPosition(LimitLabelPosition position) {
		mLabelPosition = position;
	}

	public LimitLabelPosition getLabelPosition() {
		return mLabelPosition;
	}
}
