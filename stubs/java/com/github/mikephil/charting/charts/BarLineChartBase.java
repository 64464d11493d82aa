// Stand-in for MPAndroidChart's BarLineChartBase: a chart with an x axis and two y axes; works out the ranges and draws grid, axes and labels around the data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

	private final XAxis mXAxis = new XAxis();
	private final YAxis mAxisLeft = new YAxis();
	private final YAxis mAxisRight = new YAxis();
	private boolean mDrawGridBackground;
	private int mGridBackgroundColor;
	private boolean mDrawBorders;
	/** 条目数超过它时不写数值 */
	protected int mMaxVisibleValueCount = 100;
	// 以下只保存：这个图不响应拖动和缩放
	private boolean mDragEnabled = true;
	private boolean mScaleEnabled = true;
	private boolean mPinchZoom;

	/** 上次画图时的坐标范围和绘图区，供 px/py 换算 */
	protected float mXMin, mXMax, mYMin, mYMax;
	protected final RectF mContent = new RectF();

	public BarLineChartBase(Context context) {
		super(context);
	}

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	/**
	 * Grid background and border settings are only stored and nothing here draws them, while
	 * MPAndroidChart fills the grid area and strokes the border when these are enabled.
	 */
	public void setDrawGridBackground(boolean enabled) {
		mDrawGridBackground = enabled;
		invalidate();
	}

	public void setGridBackgroundColor(int color) {
		mGridBackgroundColor = color;
		invalidate();
	}

	public void setDrawBorders(boolean enabled) {
		mDrawBorders = enabled;
		invalidate();
	}

	public void setMaxVisibleValueCount(int count) {
		mMaxVisibleValueCount = count;
		invalidate();
	}

	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		mScaleEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		mPinchZoom = enabled;
	}

	/** x 范围两端多留的量（柱子的半宽） */
	protected float xSpace() {
		return 0f;
	}

	/** 在 mContent 里画数据（已裁剪到绘图区） */
	protected abstract void drawData(Canvas canvas);

	protected float px(float x) {
		return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
	}

	protected float py(float y) {
		return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
	}

	@Override
	protected void drawChart(Canvas canvas, RectF area) {
		T data = getData();
		mXMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : data.getXMin() - xSpace();
		mXMax = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : data.getXMax() + xSpace();
		if (mXMax <= mXMin) {
			mXMax = mXMin + 1f;
		}
		// The automatic y range always reaches down to zero and pads only the top. MPAndroidChart
		// starts at the data minimum less the bottom space, so its axis need not include zero.
		mYMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : Math.min(0f, data.getYMin());
		mYMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum()
				: data.getYMax() + (data.getYMax() - mYMin) * mAxisLeft.getSpaceTop() / 100f;
		if (mYMax <= mYMin) {
			mYMax = mYMin + 1f;
		}
		// The right axis takes the left range unless its own bounds are set, while MPAndroidChart
		// scales it from the data sets bound to the right axis.
		float rMin = mAxisRight.isAxisMinCustom() ? mAxisRight.getAxisMinimum() : mYMin;
		float rMax = mAxisRight.isAxisMaxCustom() ? mAxisRight.getAxisMaximum() : mYMax;
		List<Float> xs = positions(mXAxis, mXMin, mXMax);
		List<Float> ys = positions(mAxisLeft, mYMin, mYMax);
		List<Float> rs = positions(mAxisRight, rMin, rMax);

		// 绘图区：去掉外侧的轴文字
		mContent.set(area);
		float gap = dp(4f);
		mContent.top += dp(mAxisLeft.getTextSize()) / 2f;
		if (mAxisLeft.isEnabled()) {
			mContent.left += labelWidth(mAxisLeft, ys) + gap;
		}
		if (mAxisRight.isEnabled()) {
			mContent.right -= labelWidth(mAxisRight, rs) + gap;
		}
		if (mXAxis.isEnabled() && !xs.isEmpty()) {
			// 两端的 x 轴文字以刻度为中心，留出它们的半宽
			Paint p = textPaint(Color.DKGRAY, mXAxis.getTextSize(), Paint.Align.CENTER);
			mContent.left = Math.max(mContent.left, area.left + p.measureText(xLabel(xs.get(0))) / 2f);
			mContent.right = Math.min(mContent.right, area.right - p.measureText(xLabel(xs.get(xs.size() - 1))) / 2f);
		}
		float xh = dp(mXAxis.getTextSize()) + gap;
		if (mXAxis.isEnabled()) {
			mContent.bottom -= xh;
		}

		Paint grid = paint(Color.LTGRAY);
		grid.setStrokeWidth(dp(1f));
		if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
			grid.setPathEffect(mXAxis.getGridDashPathEffect());
			for (float x : xs) {
				canvas.drawLine(px(x), mContent.top, px(x), mContent.bottom, grid);
			}
		}
		if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
			grid.setPathEffect(mAxisLeft.getGridDashPathEffect());
			for (float y : ys) {
				canvas.drawLine(mContent.left, py(y), mContent.right, py(y), grid);
			}
		}

		canvas.save();
		canvas.clipRect(mContent);
		drawData(canvas);
		canvas.restore();


		// 轴线和文字
		if (mXAxis.isEnabled()) {
			float text = dp(mXAxis.getTextSize());
			float edge = mContent.bottom;
			float baseline = edge + gap + text * 0.8f;
			if (mXAxis.isDrawAxisLineEnabled()) {
				canvas.drawLine(mContent.left, edge, mContent.right, edge, paint(Color.GRAY));
			}
			Paint p = textPaint(Color.DKGRAY, mXAxis.getTextSize(), Paint.Align.CENTER);
			for (float x : xs) {
				canvas.drawText(xLabel(x), px(x), baseline, p);
			}
		}
		yAxis(canvas, mAxisLeft, ys, mYMin, mYMax, true);
		yAxis(canvas, mAxisRight, rs, rMin, rMax, false);
	}

	private float labelWidth(AxisBase axis, List<Float> values) {
		Paint p = textPaint(Color.DKGRAY, axis.getTextSize(), Paint.Align.LEFT);
		float width = 0f;
		for (float v : values) {
			width = Math.max(width, p.measureText(label(axis, v)));
		}
		return width;
	}

	/** 刻度位置：按个数取 1、2、5 × 10^n 的整齐间隔（不小于 granularity） */
	private static List<Float> positions(AxisBase axis, float min, float max) {
		List<Float> values = new ArrayList<>();
		int count = axis.getLabelCount();
		double raw = (max - min) / count;
		double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
		double n = raw / magnitude;
		double step = (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * magnitude;
		step = Math.max(step, axis.getGranularity());
		for (double v = Math.ceil(min / step) * step; v <= max + step * 1e-4; v += step) {
			values.add((float) v);
		}
		return values;
	}

	private static String label(AxisBase axis, float value) {
		return axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(value, axis)
				: Utils.format(value);
	}

	/** x 轴文字：有格式器用格式器，旧写法用 x 轴文字表，否则写数字 */
	private String xLabel(float x) {
		List<String> labels = getData().getXLabels();
		if (mXAxis.getValueFormatter() == null && labels != null) {
			int i = Math.round(x);
			return i >= 0 && i < labels.size() && Math.abs(x - i) < 1e-3f ? labels.get(i) : "";
		}
		return label(mXAxis, x);
	}

	private void yAxis(Canvas canvas, YAxis axis, List<Float> values, float min, float max, boolean left) {
		if (!axis.isEnabled()) {
			return;
		}
		float edge = left ? mContent.left : mContent.right;
		if (axis.isDrawAxisLineEnabled()) {
			canvas.drawLine(edge, mContent.top, edge, mContent.bottom, paint(Color.GRAY));
		}
		Paint p = textPaint(Color.DKGRAY, axis.getTextSize(), left ? Paint.Align.RIGHT : Paint.Align.LEFT);
		float gap = dp(4f), x = left ? edge - gap : edge + gap;
		for (float v : values) {
			float y = mContent.bottom - (v - min) / (max - min) * mContent.height();
			canvas.drawText(label(axis, v), x, y + p.getTextSize() / 3f, p);
		}
	}
}
