/*
 * UI and image helpers built around one shared loading dialog. showProgressDialog closes the
 * previous dialog before opening a new one, so progressDialog tracks at most one.
 * dismissProgressDialog clears it even when its Activity is already gone. The other methods stand
 * alone: toasts, starting an Activity, rounded corners, saving and shrinking bitmaps, a
 * temperature text check, and a first-launch flag kept in the same preferences file that
 * SharedPreferencesUtil uses.
 */
package com.welvinex.fsclz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.widget.Toast;

import com.welvinex.fsclz.utils.ActivityUtil.MsgDuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 常用界面与图片工具
 */
public class ZRDUtils {
	private static final String TAG = ZRDUtils.class.getSimpleName();
	/**
	 * Key of the first-launch flag in the fsclz_config preferences file.
	 */
	private static final String KEY_LAUNCHED = "launched";
	/** 共用的加载对话框 */
	private static CustomProgress progressDialog;

	private static int toastLength(MsgDuration duration) {
		// Any value but LONG, null included, gives a short toast.
		return duration == MsgDuration.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
	}

	/**
	 * 弹出提示
	 */
	public static void alert(Context context, MsgDuration duration, String msg) {
		Toast.makeText(context, msg, toastLength(duration)).show();
	}

	/**
	 * 弹出提示，msg 为字符串资源
	 */
	public static void alert(Context context, MsgDuration duration, int msg) {
		Toast.makeText(context, msg, toastLength(duration)).show();
	}

	/**
	 * 显示共用的加载对话框；已有一个时先关掉它。context 不是可用的界面时不显示
	 */
	public static void showProgressDialog(Context context, String msg) {
		// Runs even when the new dialog will not be shown, so a call with a finishing Activity
		// still closes the old one.
		dismissProgressDialog();
		// A non-Activity context cannot host a dialog, and a finishing Activity is about to close;
		// in both cases nothing is shown.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		// Back cancels it and no cancel listener is set; the reference is kept so
		// dismissProgressDialog can close it later.
		progressDialog = CustomProgress.show(context, msg, true, null);
	}

	public static void showProgressDialog(Context context, int msg) {
		// context.getString throws if the resource id does not exist.
		showProgressDialog(context, context.getString(msg));
	}

	/**
	 * 关闭共用的加载对话框
	 */
	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// 对话框所在界面已经销毁
				LogUtils.e(TAG, "dismiss progress dialog: " + e);
			}
			// Cleared whether or not dismiss succeeded, so a dialog from a destroyed Activity is
			// not tried again.
			progressDialog = null;
		}
	}

	/**
	 * 调试输出
	 */
	public static void print(String msg) {
		LogUtils.d(TAG, msg);
	}

	/**
	 * 打开界面
	 * @param bundle 附加数据，可为 null
	 */
	public static void CommIntent(Context context, Bundle bundle, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (!(context instanceof Activity)) {
			// Starting an Activity from a context that is not an Activity, such as the
			// application, needs a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 圆角图片
	 * @param bitmap 原图，为 null 时返回 null
	 * @param pixels 圆角半径
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
		if (bitmap == null) {
			return null;
		}
		// ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded shape is drawn first as a mask; SRC_IN then keeps bitmap pixels only where
		// the mask is. Radius 10 on a 100x100 image rounds each corner with a 10-pixel arc.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 记录是否已启动过（首次启动页用）
	 */
	public static void setLaunched(Context context, boolean launched) {
		// Uses the same file as SharedPreferencesUtil, so SharedPreferencesUtil.get("launched",
		// false) reads this flag.
		context.getSharedPreferences(SharedPreferencesUtil.FILE_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(KEY_LAUNCHED, launched).apply();
	}

	/**
	 * 把图片写到 path（覆盖已有文件）
	 * @param format 图片格式，为 null 时存为 JPEG
	 * @return 写入成功时为 true
	 */
	public static boolean savePic(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
		if (path == null || bitmap == null) {
			return false;
		}
		File parent = new File(path).getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory()) {
			// The result is not checked; if the folder still cannot be made, the FileOutputStream
			// below fails and returns false through the catch.
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Quality 90 applies to JPEG and WEBP; PNG is lossless and ignores it. The result of
			// compress is the return value.
			return bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : format, 90, out);
		} catch (IOException e) {
			LogUtils.e(TAG, "save picture " + path + " failed: " + e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogUtils.e(TAG, "close " + path + ": " + e);
				}
			}
		}
	}

	/**
	 * 是否为温度值：十进制数，可带正负号，如 -4、+36.5
	 */
	public static boolean isTemperature(String text) {
		// trim allows spaces around the number; the decimal point needs digits on both sides, so
		// "36." and ".5" fail, and so does any exponent.
		return text != null && text.trim().matches("[-+]?\\d+(\\.\\d+)?");
	}

	/**
	 * 读入图片并缩小到长边约为 size 像素（本来更小的不放大）
	 * @return 图片，读不出时为 null
	 */
	public static Bitmap convert2SmallBitmap(String path, int size) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only decode reads the size without loading pixels; an unreadable file leaves
		// the sizes at zero or below, which the check below catches.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int longSide = Math.max(opts.outWidth, opts.outHeight);
		if (longSide <= 0) {
			return null;
		}
		int sample = 1;
		// Picks the largest power of two that still leaves the long side at or above size. For a
		// 4000-pixel side and size 1000: 2 gives 2000, 4 gives 1000, 8 would give 500, so sample
		// ends at 4.
		while (size > 0 && longSide / (sample * 2) >= size) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		if (bmp == null) {
			return null;
		}
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int max = Math.max(w, h);
		// A size of zero or less means no limit, and the sampled bitmap is returned as decoded.
		if (max <= size || size <= 0) {
			return bmp;
		}
		// Exact resize for the rest: a 1500x1000 decode with size 1000 scales by 0.667 to
		// 1000x667; Math.max keeps each side at least 1 pixel.
		float scale = (float) size / max;
		Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(w * scale)),
				Math.max(1, Math.round(h * scale)), true);
		// createScaledBitmap may return the source itself, so bmp is recycled only when it differs
		// from the result.
		if (scaled != bmp) {
			bmp.recycle();
		}
		return scaled;
	}
}
