// Stand-in for MPAndroidChart's LineData: the lines of a LineChart, in the newer form (data sets) or the older one (x labels + data sets).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {

	public LineData(List<? extends ILineDataSet> dataSets) {
		super(null, dataSets);
	}

	/**
	 * 旧写法：条目按 new Entry(数值, 下标) 建成，x 轴文字按下标给出。
	 * 这里把每个条目换成 x = 下标、y = 数值，之后与新写法一样画。
	 */
	public LineData(List<String> xLabels, List<? extends ILineDataSet> dataSets) {
		super(xLabels, swap(dataSets));
	}

	private static List<? extends ILineDataSet> swap(List<? extends ILineDataSet> dataSets) {
		// Swaps in place, so reusing the sets swaps them back.
		for (ILineDataSet set : dataSets) {
			for (Entry e : set.getValues()) {
				float value = e.x;
				e.x = e.y;
				e.y = value;
			}
		}
		return dataSets;
	}
}
