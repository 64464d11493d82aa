// Stand-in for MPAndroidChart's Chart: the base chart View; keeps the data, description and legend, draws the legend under the plot and leaves the plot to the subclass.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

	private T mData;
	private final Description mDescription = new Description();
	private final Legend mLegend = new Legend();
	private String mNoDataText = "No chart data available.";
	/** 左、上、右、下的额外边距，dp */
	private final float[] mExtraOffsets = new float[4];
	private final Paint mPaint = new Paint();
	// 以下只保存：这个图不响应触摸
	private boolean mTouchEnabled = true;
	private boolean mHighlightPerTapEnabled = true;
	private float mDragDecelerationFrictionCoef = 0.9f;

	public Chart(Context context) {
		this(context, null);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 保存数据并重画；null 清空图 */
	public void setData(T data) {
		mData = data;
		if (data != null) {
			data.notifyDataChanged();
		}
		invalidate();
	}

	public T getData() {
		return mData;
	}

	/**
	 * The description is kept but never drawn, while MPAndroidChart writes its text in the chart's
	 * lower right corner when it is enabled.
	 */
	public Description getDescription() {
		return mDescription;
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setNoDataText(String text) {
		mNoDataText = text;
		invalidate();
	}

	public void setExtraOffsets(float left, float top, float right, float bottom) {
		mExtraOffsets[0] = left;
		mExtraOffsets[1] = top;
		mExtraOffsets[2] = right;
		mExtraOffsets[3] = bottom;
		invalidate();
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	public void setHighlightPerTapEnabled(boolean enabled) {
		mHighlightPerTapEnabled = enabled;
	}

	public void setDragDecelerationFrictionCoef(float coef) {
		mDragDecelerationFrictionCoef = coef;
	}

	/**
	 * The entries are ignored and the chart only redraws, while MPAndroidChart marks the given
	 * values as highlighted.
	 */
	public void highlightValues(Entry[] entries) {
		invalidate();
	}

	/** 条目变了之后调用：重算数据范围并重画 */
	public void notifyDataSetChanged() {
		if (mData != null) {
			mData.notifyDataChanged();
		}
		invalidate();
	}

	// 动画只是重画
	public void animateX(int durationMillis) {
		invalidate();
	}

	public void animateY(int durationMillis, Easing.EasingOption easing) {
		invalidate();
	}

	protected float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	/** 复位后的画笔：抗锯齿、填充、给定颜色 */
	protected Paint paint(int color) {
		mPaint.reset();
		mPaint.setAntiAlias(true);
		mPaint.setColor(color);
		return mPaint;
	}

	protected Paint textPaint(int color, float sizeDp, Paint.Align align) {
		Paint p = paint(color);
		p.setTextSize(dp(sizeDp));
		p.setTextAlign(align);
		return p;
	}

	/** 在 (x, y) 处居中写出条目的数值，y 为文字底线 */
	protected void drawValue(Canvas canvas, IDataSet<?> set, float value, float x, float y) {
		canvas.drawText(set.formatValue(value), x, y,
				textPaint(set.getValueTextColor(), set.getValueTextSize(), Paint.Align.CENTER));
	}

	/** 图例条目：默认每个数据集一条（名字和第一种颜色），饼图为每一块 */
	protected void legendEntries(List<String> labels, List<Integer> colors) {
		for (IDataSet<?> set : mData.getDataSets()) {
			labels.add(set.getLabel());
			colors.add(set.getColor(0));
		}
	}

	/** 画图的主体：area 为去掉边距和图例后的区域 */
	protected abstract void drawChart(Canvas canvas, RectF area);

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF area = new RectF(getPaddingLeft() + dp(mExtraOffsets[0]), getPaddingTop() + dp(mExtraOffsets[1]),
				getWidth() - getPaddingRight() - dp(mExtraOffsets[2]),
				getHeight() - getPaddingBottom() - dp(mExtraOffsets[3]));
		if (mData == null || mData.getEntryCount() == 0) {
			canvas.drawText(mNoDataText, area.centerX(), area.centerY(), textPaint(Color.GRAY, 12f, Paint.Align.CENTER));
			return;
		}
		if (mLegend.isEnabled()) {
			float height = legend(null, area, 0f);
			area.bottom -= height;
			legend(canvas, area, area.bottom);
		}
		drawChart(canvas, area);
	}

	/** 排出图例（canvas 为 null 时只量），从 top 起一行行往下，返回总高度 */
	private float legend(Canvas canvas, RectF area, float top) {
		List<String> labels = new ArrayList<>();
		List<Integer> colors = new ArrayList<>();
		legendEntries(labels, colors);
		Legend l = mLegend;
		Paint text = new Paint(textPaint(Color.DKGRAY, l.getTextSize(), Paint.Align.LEFT));
		float form = dp(l.getFormSize()), gap = dp(5f);
		float lineHeight = Math.max(form, text.getTextSize()) + dp(l.getYEntrySpace()) + gap;
		float left = area.left + dp(l.getXOffset()), x = left, y = top, height = lineHeight;
		for (int i = 0; i < labels.size(); i++) {
			if (labels.get(i) == null) {
				continue;
			}
			float width = form + gap + text.measureText(labels.get(i));
			if (l.isWordWrapEnabled() && x > left && x + width > area.right) {
				x = left;
				y += lineHeight;
				height += lineHeight;
			}
			if (canvas != null) {
				float cy = y + lineHeight / 2f;
				Paint p = paint(colors.get(i));
				switch (l.getForm()) {
				case CIRCLE:
					canvas.drawCircle(x + form / 2f, cy, form / 2f, p);
					break;
				case LINE:
					p.setStrokeWidth(dp(2f));
					canvas.drawLine(x, cy, x + form, cy, p);
					break;
				default:
					canvas.drawRect(x, cy - form / 2f, x + form, cy + form / 2f, p);
					break;
				}
				canvas.drawText(labels.get(i), x + form + gap, cy + text.getTextSize() / 3f, text);
			}
			x += width + dp(l.getXEntrySpace());
		}
		return height + dp(l.getYOffset());
	}
}
