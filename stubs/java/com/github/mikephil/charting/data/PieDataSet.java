// Stand-in for MPAndroidChart's PieDataSet: the slices of a PieChart with the gap between them and the shift of a highlighted one.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

	private float mSliceSpace;
	private float mSelectionShift = 12f;

	/** 新写法给 PieEntry；旧写法给 Entry(数值, 下标)，由 PieData(xLabels, set) 换成 PieEntry */
	@SuppressWarnings("unchecked")
	public PieDataSet(List<? extends Entry> values, String label) {
		super((List<PieEntry>) values, label);
	}

	/** 相邻两块之间的空隙，dp */
	public void setSliceSpace(float space) {
		// Kept as given; MPAndroidChart clamps to 0–20 dp.
		mSliceSpace = space;
	}

	public float getSliceSpace() {
		return mSliceSpace;
	}

	/** 被高亮的一块向外移出的距离，dp */
	public void setSelectionShift(float shift) {
		mSelectionShift = shift;
	}

	public float getSelectionShift() {
		return mSelectionShift;
	}
}
