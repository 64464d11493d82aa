// Stand-in for MPAndroidChart's PieData: the one slice set of a PieChart, in the newer form or the older one (x labels + data set).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {

	public PieData(PieDataSet dataSet) {
		super(null, Collections.singletonList(dataSet));
	}

	/**
	 * 旧写法：条目按 new Entry(数值, 下标) 建成，每块的名字按下标从 xLabels 取。
	 * 这里把每个条目换成带名字的 PieEntry，之后与新写法一样画。
	 */
	public PieData(List<String> xLabels, PieDataSet dataSet) {
		super(xLabels, Collections.singletonList(name(xLabels, dataSet)));
	}

	@SuppressWarnings("unchecked")
	private static PieDataSet name(List<String> xLabels, PieDataSet dataSet) {
		List<PieEntry> slices = new ArrayList<PieEntry>();
		for (Entry e : (List<Entry>) (List<?>) dataSet.getValues()) {
			slices.add(new PieEntry(e.getX(), xLabels.get((int) e.getY())));
		}
		dataSet.setValues(slices);
		return dataSet;
	}

	public PieDataSet getDataSet() {
		return getDataSetByIndex(0);
	}
}
