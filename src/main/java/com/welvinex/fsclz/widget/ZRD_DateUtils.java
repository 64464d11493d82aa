/*
 * Shows two kinds of date-picking dialog and delivers the chosen date either straight into an
 * EditText or as a Handler message. startAlertDateDialog seeds a WheelMain wheel view from the
 * field's current text and, on confirm, writes the wheel's time back into that field.
 * showTimeDialog seeds a platform DatePicker from a millisecond timestamp and, on confirm, posts
 * the date as a year-month-day string.
 */
package com.welvinex.fsclz.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.service.Constant;
import com.welvinex.fsclz.timerPicker.utils.JudgeDate;
import com.welvinex.fsclz.timerPicker.utils.ScreenInfo;
import com.welvinex.fsclz.widget.timePicker.adapter.WheelMain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ZRD_DateUtils {

    /**
     * Set by startAlertDateDialog and read by its confirm button; each call replaces it.
     */
    public static WheelMain wheelMain;

    /**
     * 弹出选择时间的对话框
     *
     * @param showHour true 使用 timepicker_by_month.xml，否则使用 timepicker.xml
     */
    @SuppressLint("SimpleDateFormat")
    public static void startAlertDateDialog(Activity activity,
                                            final EditText editTime, boolean showHour) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View timepickerview;
        if (showHour) {
            timepickerview = inflater.inflate(R.layout.timepicker_by_month,
                    null);
        } else {
            timepickerview = inflater.inflate(R.layout.timepicker, null);
        }
        ScreenInfo screenInfo = new ScreenInfo(activity);
        wheelMain = new WheelMain(timepickerview, showHour);
        wheelMain.screenheight = screenInfo.getHeight();
        String time = editTime.getText().toString();
        // Defaults to the current time; it is replaced only when the text passes the JudgeDate
        // check and then parses, and a ParseException leaves the default in place.
        Calendar calendar = Calendar.getInstance();
        if (JudgeDate.isDate(time, "yyyy-MM-dd hh:ss")) {
            try {
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January arrives as 0; with showHour only year and month
        // seed the wheel.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        if (showHour) {
            wheelMain.initDateTimePicker(year, month);
        } else {
            wheelMain.initDateTimePicker(year, month, day);
        }
        // Both buttons close the dialog after their handler runs; cancel leaves the field
        // unchanged.
        new AlertDialog.Builder(activity)
                .setTitle("选择时间")
                .setView(timepickerview)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editTime.setText(wheelMain.getTime());
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }


    public static void showTimeDialog(Context context, final Handler hd, final int code, final Constant.ReportType rType, String title, long milliseconds) {
        final DatePicker datePicker;
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_systime_select, null);
        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        builder.setView(view);
        builder.setInverseBackgroundForced(true);

        Calendar cal = java.util.Calendar.getInstance();
        // The timestamp only seeds the picker; no change listener is attached, so the date is read
        // once, on confirm.
        cal.setTimeInMillis(milliseconds);

        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH), null);
        // Not cancelable and with only a positive button, the dialog closes only through confirm,
        // so a message is sent whenever hd is non-null.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuffer timer_sb = new StringBuffer();
                // DatePicker months are zero-based, hence the +1; the year is unpadded while month
                // and day are padded to two digits, so getMonth() 2 and getDayOfMonth() 5 end the
                // string with -03-05.
                timer_sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
                        datePicker.getDayOfMonth()));


                dialog.cancel();
                if (hd != null) {
                    Message msg = new Message();
                    // The receiving Handler tells requests apart by code; the date string travels
                    // in obj.
                    msg.what = code;
                    msg.obj = timer_sb.toString();
                    hd.sendMessage(msg);
                }
            }
        });

        builder.create();
        builder.show();
    }
}
