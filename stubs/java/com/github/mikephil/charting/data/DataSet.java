// Stand-in for MPAndroidChart's DataSet: a labelled list of entries with its colours and value text style.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

	private List<T> mValues;
	private final String mLabel;
	private final List<Integer> mColors = new ArrayList<>();
	private float mValueTextSize = 9f;
	private int mValueTextColor = 0xFF000000;
	private IAxisValueFormatter mValueFormatter;

	public DataSet(List<T> values, String label) {
		mValues = values != null ? values : new ArrayList<T>();
		mLabel = label;
		mColors.add(ColorTemplate.getHoloBlue());
	}

	/** 换上新的条目（保留传入的列表本身）；之后调用 ChartData.notifyDataChanged 更新范围 */
	public void setValues(List<T> values) {
		mValues = values != null ? values : new ArrayList<T>();
	}

	@Override
	public List<T> getValues() {
		return mValues;
	}

	@Override
	public String getLabel() {
		return mLabel;
	}

	public void setColor(int color) {
		mColors.clear();
		mColors.add(color);
	}

	public void setColors(int... colors) {
		mColors.clear();
		for (int c : colors) {
			mColors.add(c);
		}
	}

	/**
	 * The stub copies the given colours; MPAndroidChart keeps the passed list itself.
	 */
	public void setColors(List<Integer> colors) {
		mColors.clear();
		mColors.addAll(colors);
	}

	@Override
	public int getColor(int index) {
		// An empty colour list gives holo blue in this stub; MPAndroidChart's getColor divides by
		// the list size and fails instead.
		return mColors.isEmpty() ? ColorTemplate.getHoloBlue() : mColors.get(index % mColors.size());
	}

	@Override
	public void setValueTextSize(float size) {
		mValueTextSize = size;
	}

	@Override
	public float getValueTextSize() {
		return mValueTextSize;
	}

	@Override
	public void setValueTextColor(int color) {
		mValueTextColor = color;
	}

	@Override
	public int getValueTextColor() {
		return mValueTextColor;
	}

	@Override
	public void setValueFormatter(IAxisValueFormatter formatter) {
		mValueFormatter = formatter;
	}

	@Override
	public String formatValue(float value) {
		return mValueFormatter != null ? mValueFormatter.getFormattedValue(value, null) : Utils.format(value);
	}
}
