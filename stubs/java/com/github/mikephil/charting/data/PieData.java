// Stand-in for MPAndroidChart's PieData: the one slice set of a PieChart.
package com.github.mikephil.charting.data;

import java.util.Collections;

public class PieData extends ChartData<PieDataSet> {

	public PieData(PieDataSet dataSet) {
		super(null, Collections.singletonList(dataSet));
	}

	public PieDataSet getDataSet() {
		return getDataSetByIndex(0);
	}
}
