// Stand-in for MPAndroidChart's ComponentBase: what every chart part has (shown or not, text size, offsets in dp).
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

	private boolean mEnabled = true;
	private float mTextSize = 10f;
	private float mXOffset = 5f;
	private float mYOffset = 5f;

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setTextSize(float size) {
		// Kept as given; MPAndroidChart clamps to 6–24 dp and converts to pixels.
		mTextSize = size;
	}

	public float getTextSize() {
		return mTextSize;
	}

	public void setXOffset(float xOffset) {
		mXOffset = xOffset;
	}

	public float getXOffset() {
		return mXOffset;
	}

	public void setYOffset(float yOffset) {
		mYOffset = yOffset;
	}

	public float getYOffset() {
		return mYOffset;
	}
}
