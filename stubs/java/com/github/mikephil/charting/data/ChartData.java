// Stand-in for MPAndroidChart's ChartData: the data sets a chart shows, with their x and y ranges.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<D extends IDataSet<? extends Entry>> {

	private final List<D> mDataSets;
	/** 旧写法的 x 轴文字（下标即 x），新写法为 null */
	private final List<String> mXLabels;
	private float mXMin, mXMax, mYMin, mYMax;
	private int mEntryCount;

	protected ChartData(List<String> xLabels, List<? extends D> dataSets) {
		mXLabels = xLabels;
		// The stub copies the list, so sets added to the caller's list later are not seen;
		// MPAndroidChart keeps the passed list itself.
		mDataSets = new ArrayList<D>(dataSets);
		notifyDataChanged();
	}

	public List<D> getDataSets() {
		return mDataSets;
	}

	public D getDataSetByIndex(int index) {
		return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
	}

	public int getDataSetCount() {
		return mDataSets.size();
	}

	public List<String> getXLabels() {
		return mXLabels;
	}

	/** 条目变了（如 setValues 之后）重新算条目数和范围 */
	public void notifyDataChanged() {
		mEntryCount = 0;
		mXMin = mYMin = Float.MAX_VALUE;
		mXMax = mYMax = -Float.MAX_VALUE;
		for (D set : mDataSets) {
			for (Entry e : set.getValues()) {
				mEntryCount++;
				mXMin = Math.min(mXMin, e.getX());
				mXMax = Math.max(mXMax, e.getX());
				mYMin = Math.min(mYMin, e.getY());
				mYMax = Math.max(mYMax, e.getY());
			}
		}
		// With no entries every range is 0 in this stub; MPAndroidChart leaves them at their
		// ±Float.MAX_VALUE starting values.
		if (mEntryCount == 0) {
			mXMin = mXMax = mYMin = mYMax = 0f;
		}
	}

	public int getEntryCount() {
		return mEntryCount;
	}

	public float getXMin() {
		return mXMin;
	}

	public float getXMax() {
		return mXMax;
	}

	public float getYMin() {
		return mYMin;
	}

	public float getYMax() {
		return mYMax;
	}

	public void setValueTextSize(float size) {
		for (D set : mDataSets) {
			set.setValueTextSize(size);
		}
	}

	public void setValueTextColor(int color) {
		for (D set : mDataSets) {
			set.setValueTextColor(color);
		}
	}

	public void setValueFormatter(IAxisValueFormatter formatter) {
		for (D set : mDataSets) {
			set.setValueFormatter(formatter);
		}
	}
}
