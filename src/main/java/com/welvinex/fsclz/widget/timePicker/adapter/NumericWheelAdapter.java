/*
 * Supplies a wheel with consecutive integers as text, computing each one from its index instead of
 * storing a list.
 */
package com.welvinex.fsclz.widget.timePicker.adapter;

/**
 * 数字滚轮的数据：minValue 到 maxValue 的整数，按 format 格式化
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, "%d");
	}

	/**
	 * @param format String.format 的格式，如 "%02d"
	 */
	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// For example, 1 to 12 gives 12 items, and index 0 with "%02d" reads "01". Any index
		// outside the range gives null.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return String.format(format, minValue + index);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Both ends are formatted because either may be wider, as with a negative minimum.
		return Math.max(String.format(format, maxValue).length(), String.format(format, minValue).length());
	}
}
