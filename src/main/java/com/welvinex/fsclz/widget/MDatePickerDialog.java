/*
 * Builds an AlertDialog around a DatePicker created in code with the platform spinner style and no
 * calendar, optionally hiding the day spinner. The dialog answers its own buttons: only the
 * positive one reports the date, and the negative one just lets the dialog close.
 */
package com.welvinex.fsclz.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 选择日期的对话框（滚轮式）；monthOnly 为 true 时只选年、月，隐藏日。
 * 点“确定”时把选中的年、月（从 0 起）、日交给 OnDateSetListener。
 */
public class MDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private final DatePicker mDatePicker;
	private final OnDateSetListener mListener;

	public interface OnDateSetListener {
		void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}

	/**
	 * @param theme 对话框主题，0 为默认主题
	 */
	public MDatePickerDialog(Context context, int theme, OnDateSetListener listener, int year,
			int monthOfYear, int dayOfMonth, boolean monthOnly) {
		super(context, theme);
		mListener = listener;
		// 老式样式是滚轮（spinner）模式，年、月、日各一个滚轮
		mDatePicker = new DatePicker(getContext(), null, 0, android.R.style.Widget_DatePicker);
		mDatePicker.setCalendarViewShown(false);
		mDatePicker.init(year, monthOfYear, dayOfMonth, null);
		if (monthOnly) {
			// The day spinner's id is looked up by name in the platform resources. When that
			// lookup gives 0 or the view is not found in this picker, the day stays visible.
			int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
			View day = dayId == 0 ? null : mDatePicker.findViewById(dayId);
			if (day != null) {
				day.setVisibility(View.GONE);
			}
		}
		setView(mDatePicker);
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && mListener != null) {
			// Clearing focus first makes a value still being typed into a spinner commit before it
			// is read.
			mDatePicker.clearFocus();
			mListener.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(),
					mDatePicker.getDayOfMonth());
		}
	}
}
