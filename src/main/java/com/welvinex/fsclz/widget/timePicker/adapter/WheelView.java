/*
 * Draws a vertical wheel of text items from a WheelAdapter and turns drags into item changes.
 * currentItem is the only selection state. setCurrentItem wraps or clamps it and notifies each
 * listener on a change; drags and setAdapter both go through it. scrollOffset holds the part of a
 * drag not yet turned into an item change and shifts the drawn rows by that amount. It resets to 0
 * when the finger lifts.
 */
package com.welvinex.fsclz.widget.timePicker.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示 WheelAdapter 的当前项和上下各两项，上下拖动换项并通知 OnWheelChangedListener
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private String label;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	// 拖动中的偏移（像素），超过半行即换项
	private float scrollOffset = 0;
	private float lastY;

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setFakeBoldText(true);
		linePaint.setColor(Color.LTGRAY);
		setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
	}

	/**
	 * 文字大小（像素）
	 */
	public void setTextSize(float px) {
		itemPaint.setTextSize(px);
		currentPaint.setTextSize(px);
		requestLayout();
		invalidate();
	}

	private int getItemHeight() {
		// Row height is twice the text size, so 48 px text gives 96 px rows.
		return (int) (currentPaint.getTextSize() * 2);
	}

	/**
	 * 换数据后，当前项超出新的项数时停在最后一项（并通知）
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		// For example, a day wheel on item 30 that receives a 29-item adapter moves to item 28 and
		// notifies its listeners.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 循环时越界的下标绕回，否则停在两端
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (isCyclic) {
			// The double modulo keeps negative indexes positive: -1 with 12 items gives ((-1 % 12)
			// + 12) % 12 = 11.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		// Listeners fire only on a real change, so setting the same item again is silent.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private String getItemText(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return null;
		}
		if (isCyclic) {
			index = ((index % count) + count) % count;
		}
		// Past the ends of a non-cyclic wheel the index reaches the adapter unchanged.
		// NumericWheelAdapter returns null there, and onDraw skips that row.
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width fits the widest item written as zeros plus the label, with one row height of
		// extra room. At least two digits are always reserved.
		int maxLength = adapter == null ? 2 : Math.max(adapter.getMaximumLength(), 2);
		StringBuilder sample = new StringBuilder();
		for (int i = 0; i < maxLength; i++) {
			sample.append('0');
		}
		if (label != null) {
			sample.append(label);
		}
		int width = (int) currentPaint.measureText(sample.toString()) + getPaddingLeft() + getPaddingRight()
				+ getItemHeight();
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// 选中行上下的两条线
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		// Shifts the baseline so that text sits vertically centered on each row's center.
		float textOffset = -(currentPaint.descent() + currentPaint.ascent()) / 2f;
		int half = VISIBLE_ITEMS / 2;
		// One extra row is drawn above and below the five visible ones, so a row sliding in during
		// a drag already shows.
		for (int i = -half - 1; i <= half + 1; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset + textOffset;
			if (i == 0) {
				canvas.drawText(label == null ? text : text + label, centerX, y, currentPaint);
			} else {
				canvas.drawText(text, centerX, y, itemPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			// With no items, returning false lets the gesture go to other views.
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// 拖动滚轮时不让外层（对话框、滚动布局）抢走触摸
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			int itemHeight = getItemHeight();
			// 向下拖出上一项，向上拖出下一项
			while (scrollOffset > itemHeight / 2f && (isCyclic || currentItem > 0)) {
				scrollOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (scrollOffset < -itemHeight / 2f && (isCyclic || currentItem < adapter.getItemsCount() - 1)) {
				scrollOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			// 到了两端（不循环）就不再拖出空白
			if (!isCyclic) {
				// Keeps the offset within half a row either way, since at a non-cyclic end the
				// loops above cannot consume it.
				scrollOffset = Math.max(-itemHeight / 2f, Math.min(scrollOffset, itemHeight / 2f));
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lift or cancel snaps the wheel back onto the selected item without any settle
			// animation.
			scrollOffset = 0;
			invalidate();
			break;
		default:
			break;
		}
		// Returning true for every event keeps this view receiving the whole gesture.
		return true;
	}
}
