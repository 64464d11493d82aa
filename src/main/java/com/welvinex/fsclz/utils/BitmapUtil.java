/*
 * Scales a bitmap by separate x and y factors, and makes video thumbnails that fall back to null
 * on failure.
 */
package com.welvinex.fsclz.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * 图片工具
 */
public class BitmapUtil {
	private static final String TAG = BitmapUtil.class.getSimpleName();

	/**
	 * 按比例缩放图片
	 * @param bitmap 原图，为 null 时返回 null
	 * @param scaleX 横向比例
	 * @param scaleY 纵向比例
	 */
	public static Bitmap scaleBitmapSmall(Bitmap bitmap, float scaleX, float scaleY) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		// Redraws the whole source through the matrix with filtering; factors of 0.5 on a 200x100
		// image give 100x50.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 取视频的缩略图
	 * @return 缩略图，取不到时为 null
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap getVideoThumbnail(String videoPath) {
		if (videoPath == null) {
			return null;
		}
		try {
			// MINI_KIND asks for the smaller thumbnail size; a null result passes straight
			// through, and a RuntimeException also becomes null.
			return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
		} catch (RuntimeException e) {
			LogUtils.e(TAG, "video thumbnail failed: " + e);
			return null;
		}
	}
}
