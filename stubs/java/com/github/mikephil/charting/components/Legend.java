// Stand-in for MPAndroidChart's Legend: its settings; the chart draws it as rows of form + label under the plot.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

	public enum LegendForm {
		SQUARE, CIRCLE, LINE
	}

	public enum LegendPosition {
		RIGHT_OF_CHART, BELOW_CHART_LEFT
	}

	public enum LegendHorizontalAlignment {
		LEFT
	}

	/**
	 * Only TOP exists in this stub, so mVerticalAlignment starts out null; MPAndroidChart also has
	 * CENTER and BOTTOM and defaults to BOTTOM.
	 */
	public enum LegendVerticalAlignment {
		TOP
	}

	public enum LegendOrientation {
		HORIZONTAL
	}

	public enum LegendDirection {
		LEFT_TO_RIGHT
	}

	private LegendForm mForm = LegendForm.SQUARE;
	private float mFormSize = 8f;
	private float mXEntrySpace = 6f;
	private float mYEntrySpace = 0f;
	private boolean mWordWrapEnabled;
	// 以下只保存：图例总是画在图的下方，从左到右
	private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
	private LegendDirection mDirection = LegendDirection.LEFT_TO_RIGHT;
	private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
	private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
	private LegendVerticalAlignment mVerticalAlignment;
	private boolean mDrawInside;

	public void setForm(LegendForm form) {
		mForm = form;
	}

	public LegendForm getForm() {
		return mForm;
	}

	public void setFormSize(float size) {
		mFormSize = size;
	}

	public float getFormSize() {
		return mFormSize;
	}

	public void setXEntrySpace(float space) {
		mXEntrySpace = space;
	}

	public float getXEntrySpace() {
		return mXEntrySpace;
	}

	public void setYEntrySpace(float space) {
		mYEntrySpace = space;
	}

	public float getYEntrySpace() {
		return mYEntrySpace;
	}

	public void setWordWrapEnabled(boolean enabled) {
		mWordWrapEnabled = enabled;
	}

	public boolean isWordWrapEnabled() {
		return mWordWrapEnabled;
	}

	public void setPosition(LegendPosition position) {
		mPosition = position;
	}

	public void setDirection(LegendDirection direction) {
		mDirection = direction;
	}

	public void setOrientation(LegendOrientation orientation) {
		mOrientation = orientation;
	}

	public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
		mHorizontalAlignment = alignment;
	}

	public void setVerticalAlignment(LegendVerticalAlignment alignment) {
		mVerticalAlignment = alignment;
	}

	public void setDrawInside(boolean drawInside) {
		mDrawInside = drawInside;
	}
}
