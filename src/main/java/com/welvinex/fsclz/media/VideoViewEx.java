/*
 * A plain View that draws the latest bitmap given to setFrame over a black background, stretched
 * to its full width and height without keeping the aspect ratio.
 */
package com.welvinex.fsclz.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视频画面：绘制最新一帧，缩放到整个视图
 */
public class VideoViewEx extends View
{
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect dst = new Rect();
	private Bitmap frame;

	public VideoViewEx(Context context)
	{
		super(context);
		setBackgroundColor(Color.BLACK);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置要显示的帧（在主线程调用）
	 */
	public void setFrame(Bitmap bitmap)
	{
		frame = bitmap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (frame != null)
		{
			dst.set(0, 0, getWidth(), getHeight());
			// A null source rectangle draws the whole bitmap, and dst is reused so no Rect is
			// allocated per draw.
			canvas.drawBitmap(frame, null, dst, paint);
		}
	}
}
