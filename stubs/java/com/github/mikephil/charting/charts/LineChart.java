// Stand-in for MPAndroidChart's LineChart: keeps its LineData and draws each data set as a line through its points.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawData(Canvas canvas) {
		for (ILineDataSet s : getData().getDataSets()) {
			List<Entry> entries = s.getValues();
			if (entries.isEmpty()) {
				continue;
			}
			LineDataSet set = (LineDataSet) s;
			Path path = new Path();
			for (int i = 0; i < entries.size(); i++) {
				float x = px(entries.get(i).getX()), y = py(entries.get(i).getY());
				if (i == 0) {
					path.moveTo(x, y);
					continue;
				}
				float prevX = px(entries.get(i - 1).getX()), prevY = py(entries.get(i - 1).getY());
				// The control points sit at the horizontal midpoint. MPAndroidChart derives them
				// from the neighbouring points, scaled by the set's cubic intensity.
				if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
					float mid = (prevX + x) / 2f;
					path.cubicTo(mid, prevY, mid, y, x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			Paint line = paint(set.getColor(0));
			line.setStyle(Paint.Style.STROKE);
			line.setStrokeWidth(dp(set.getLineWidth()));
			line.setPathEffect(set.getDashPathEffect());
			canvas.drawPath(path, line);

			float radius = dp(set.getCircleRadius());
			for (Entry e : entries) {
				float x = px(e.getX()), y = py(e.getY());
				if (radius > 0f) {
					canvas.drawCircle(x, y, radius, paint(set.getCircleColor()));
					if (set.isDrawCircleHoleEnabled()) {
						canvas.drawCircle(x, y, radius / 2f, paint(Color.WHITE));
					}
				}
				if (entries.size() <= mMaxVisibleValueCount) {
					drawValue(canvas, set, e.getY(), x, y - radius - dp(3f));
				}
			}
		}
	}
}
