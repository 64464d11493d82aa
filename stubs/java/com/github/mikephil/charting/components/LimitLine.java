// Stand-in for MPAndroidChart's LimitLine: a marked value on an axis.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

public class LimitLine extends ComponentBase {

	public enum LimitLabelPosition {
		RIGHT_BOTTOM
	}

	private final float mLimit;
	private final String mLabel;
	private float mLineWidth = 2f;
	private DashPathEffect mDashPathEffect;
	private LimitLabelPosition mLabelPosition;

	public LimitLine(float limit, String label) {
		mLimit = limit;
		mLabel = label;
	}

	/**
	 * Stored as given in this stub; MPAndroidChart clamps the width to 0.2–12 and converts dp to
	 * pixels.
	 */
	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
		mDashPathEffect = new DashPathEffect(new float[] { lineLength, spaceLength }, phase);
	}

	public void setLabelPosition(LimitLabelPosition position) {
		mLabelPosition = position;
	}
}
