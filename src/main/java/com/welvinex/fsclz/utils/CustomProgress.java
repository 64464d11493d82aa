/*
 * A dialog with a spinner above a line of text, built in code instead of from a layout. The
 * constructor builds a rounded, translucent panel and makes the window behind it transparent, so
 * only the panel shows. show creates, sets up and displays one in a single call. setMessage hides
 * the text line when the message is empty, so the panel shrinks to the spinner alone.
 */
package com.welvinex.fsclz.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加上一行提示，界面在代码中构建
 */
public class CustomProgress extends Dialog {
	private final TextView messageView;

	public CustomProgress(Context context) {
		super(context);
		// Must come before setContentView; Android throws if a window feature is requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = dp(context, 16);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		// The sides get twice the vertical padding: 32 dp left and right, 16 dp top and bottom.
		box.setPadding(pad * 2, pad, pad * 2, pad);
		box.setMinimumWidth(dp(context, 120));
		GradientDrawable bg = new GradientDrawable();
		// Black with alpha 0xCC (204 of 255), about 80% opaque.
		bg.setColor(0xCC000000);
		bg.setCornerRadius(dp(context, 8));
		box.setBackground(bg);
		box.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		messageView.setPadding(0, pad / 2, 0, 0);
		box.addView(messageView);
		setContentView(box);
		if (getWindow() != null) {
			// Without this the default dialog background would show as a frame around the rounded
			// panel.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// Touches outside never close it; only the back key can, and only when the dialog is
		// cancelable.
		setCanceledOnTouchOutside(false);
	}

	private static int dp(Context context, int value) {
		// Converts dp to pixels for the screen's density and truncates; 16 dp at density 2.0 gives
		// 32 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * 设置提示文字，为空时不显示文字行
	 */
	public void setMessage(CharSequence message) {
		messageView.setText(message);
		// GONE collapses the line, so no empty gap is left under the spinner.
		messageView.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
	}

	/**
	 * 显示加载对话框
	 * @param context 界面
	 * @param message 提示文字
	 * @param cancelable 返回键能否取消
	 * @param cancelListener 取消时的回调，可为 null
	 * @return 已显示的对话框
	 */
	public static CustomProgress show(Context context, String message, boolean cancelable,
			OnCancelListener cancelListener) {
		CustomProgress dialog = new CustomProgress(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
