// Stand-in for MPAndroidChart's PieChart: keeps its PieData and draws each entry as an arc in the data set's colours, with hole, values and centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends Chart<PieData> {

	private boolean mUsePercentValues;
	private boolean mDrawEntryLabels = true;
	private int mEntryLabelColor = Color.WHITE;
	private float mEntryLabelTextSize = 13f;
	private boolean mDrawHole = true;
	private int mHoleColor = Color.WHITE;
	/** 以下两个半径为饼半径的百分比 */
	private float mHoleRadius = 50f;
	private float mTransparentCircleRadius = 55f;
	private int mTransparentCircleColor = Color.WHITE;
	private int mTransparentCircleAlpha = 100;
	private CharSequence mCenterText = "";
	private boolean mDrawCenterText = true;
	/** 第一块的起始角度，0 为三点钟方向，顺时针 */
	private float mRotationAngle = 270f;
	// 只保存：这个图不响应转动
	private boolean mRotationEnabled = true;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** true 时每块写出它占总数的百分比，而不是原值 */
	public void setUsePercentValues(boolean enabled) {
		mUsePercentValues = enabled;
		invalidate();
	}

	/** 是否在每块上写出条目的名字 */
	public void setDrawSliceText(boolean enabled) {
		mDrawEntryLabels = enabled;
		invalidate();
	}

	public void setEntryLabelColor(int color) {
		mEntryLabelColor = color;
		invalidate();
	}

	public void setEntryLabelTextSize(float size) {
		mEntryLabelTextSize = size;
		invalidate();
	}

	public void setDrawHoleEnabled(boolean enabled) {
		mDrawHole = enabled;
		invalidate();
	}

	public void setHoleColor(int color) {
		mHoleColor = color;
		invalidate();
	}

	public void setHoleRadius(float percent) {
		mHoleRadius = percent;
		invalidate();
	}

	public void setTransparentCircleRadius(float percent) {
		mTransparentCircleRadius = percent;
		invalidate();
	}

	public void setTransparentCircleColor(int color) {
		mTransparentCircleColor = color;
		invalidate();
	}

	public void setTransparentCircleAlpha(int alpha) {
		mTransparentCircleAlpha = alpha;
		invalidate();
	}

	public void setCenterText(CharSequence text) {
		mCenterText = text == null ? "" : text;
		invalidate();
	}

	public void setDrawCenterText(boolean enabled) {
		mDrawCenterText = enabled;
		invalidate();
	}

	public void setRotationAngle(float angle) {
		mRotationAngle = angle;
		invalidate();
	}

	public void setRotationEnabled(boolean enabled) {
		mRotationEnabled = enabled;
	}

	@Override
	protected void legendEntries(List<String> labels, List<Integer> colors) {
		PieDataSet set = getData().getDataSet();
		for (int i = 0; i < set.getValues().size(); i++) {
			labels.add(set.getValues().get(i).getLabel());
			colors.add(set.getColor(i));
		}
	}

	@Override
	protected void drawChart(Canvas canvas, RectF area) {
		PieDataSet set = getData().getDataSet();
		List<PieEntry> entries = set.getValues();
		float total = 0f;
		for (PieEntry e : entries) {
			total += Math.abs(e.getValue());
		}
		float shift = dp(set.getSelectionShift());
		float radius = Math.min(area.width(), area.height()) / 2f - shift;
		if (radius <= 0f || total <= 0f) {
			return;
		}
		float cx = area.centerX(), cy = area.centerY();
		RectF oval = new RectF();
		float angle = mRotationAngle;
		for (int i = 0; i < entries.size(); i++) {
			float sweep = Math.abs(entries.get(i).getValue()) / total * 360f;
			oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
			// 空隙（dp）按外圆周换成角度，两边各让一半
			float space = entries.size() > 1 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
			if (sweep > space) {
				canvas.drawArc(oval, angle + space / 2f, sweep - space, true, paint(set.getColor(i)));
			}
			angle += sweep;
		}
		if (mDrawHole) {
			Paint ring = paint(mTransparentCircleColor);
			ring.setAlpha(mTransparentCircleAlpha);
			canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, ring);
			canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, paint(mHoleColor));
		}

		// 数值和名字写在环的中线上
		float textRadius = mDrawHole ? radius * (1f + mHoleRadius / 100f) / 2f : radius * 0.65f;
		angle = mRotationAngle;
		for (PieEntry e : entries) {
			float sweep = Math.abs(e.getValue()) / total * 360f;
			double mid = Math.toRadians(angle + sweep / 2f);
			angle += sweep;
			if (sweep <= 0f) {
				continue;
			}
			float x = cx + (float) Math.cos(mid) * textRadius, y = cy + (float) Math.sin(mid) * textRadius;
			drawValue(canvas, set, mUsePercentValues ? Math.abs(e.getValue()) / total * 100f : e.getValue(), x, y);
			if (mDrawEntryLabels && e.getLabel() != null) {
				Paint p = textPaint(mEntryLabelColor, mEntryLabelTextSize, Paint.Align.CENTER);
				canvas.drawText(e.getLabel(), x, y + p.getTextSize(), p);
			}
		}
		if (mDrawCenterText && mCenterText.length() > 0) {
			Paint p = textPaint(Color.BLACK, 12f, Paint.Align.CENTER);
			// The text goes on one line in fixed black 12 dp, without spans or line breaks.
			// MPAndroidChart lays it out inside the hole with its own centre-text size and colour,
			// keeping spans and line breaks.
			canvas.drawText(mCenterText.toString(), cx, cy + p.getTextSize() / 3f, p);
		}
	}
}
