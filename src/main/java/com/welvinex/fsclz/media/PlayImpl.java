/*
 * Receives a playback channel's callbacks on any thread. Video frames arrive as packed RGB or as
 * planar YUV, become opaque ARGB bitmaps and are shown on the attached VideoViewEx via the main
 * thread. Audio packets go to a single AudioTrack created on the first packet. A stop-play or
 * destroy-handle event releases that track, and the next packet creates a new one; the audioTrack
 * field is guarded by this object's lock in both places.
 */
package com.welvinex.fsclz.media;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.draralia.ChannelObserver;
import com.draralia.ZEventCode;

/**
 * 播放回调：视频帧画到 VideoViewEx 上（主线程），音频交给 AudioTrack
 */
public class PlayImpl implements ChannelObserver
{
	private static final String TAG = PlayImpl.class.getSimpleName();
	/** PCM: 8kHz, mono, 16 bit */
	private static final int SAMPLE_RATE = 8000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private VideoViewEx videoView;
	private AudioTrack audioTrack;

	public void setVideoViewEx(VideoViewEx videoView)
	{
		this.videoView = videoView;
	}

	@Override
	public void OnChannelEvent(int handle, String channelId, int event)
	{
		ZEventCode[] codes = ZEventCode.values();
		// The event number is read as a ZEventCode ordinal; a number outside the enum is logged as
		// is.
		Log.i(TAG, "handle " + handle + " channel " + channelId + ": "
				+ (event >= 0 && event < codes.length ? codes[event].name() : String.valueOf(event)));
		if (event == ZEventCode.Z_STOP_PLAY_OK.ordinal() || event == ZEventCode.Z_DESTROY_HANDLE_OK.ordinal())
		{
			releaseAudio();
		}
	}

	@Override
	public void OnRGBData(int[] rgbData, int width, int height, int handle)
	{
		if (rgbData == null || width <= 0 || height <= 0 || rgbData.length < width * height)
		{
			return;
		}
		int[] argb = new int[width * height];
		for (int i = 0; i < argb.length; i++)
		{
			// The alpha byte is forced to 0xFF so frames draw opaque whatever the top byte of the
			// input holds.
			argb[i] = 0xFF000000 | rgbData[i];
		}
		show(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888));
	}

	/**
	 * YUV420 平面格式（Y 全尺寸，U、V 各为宽高的一半）转 RGB
	 */
	@Override
	public void OnVideoData(byte[] yData, byte[] uData, byte[] vData, int width, int height, int handle)
	{
		// Chroma planes are half size, rounded up, so a 5 × 3 frame needs 3 × 2 chroma samples.
		int cw = (width + 1) / 2;
		int ch = (height + 1) / 2;
		if (yData == null || uData == null || vData == null || width <= 0 || height <= 0
				|| yData.length < width * height || uData.length < cw * ch || vData.length < cw * ch)
		{
			return;
		}
		int[] argb = new int[width * height];
		for (int row = 0; row < height; row++)
		{
			for (int col = 0; col < width; col++)
			{
				int y = (yData[row * width + col] & 0xFF) - 16;
				// Each chroma sample covers a 2 × 2 block of pixels.
				int c = (row / 2) * cw + col / 2;
				int u = (uData[c] & 0xFF) - 128;
				int v = (vData[c] & 0xFF) - 128;
				int y1192 = 1192 * Math.max(y, 0);
				// Integer conversion where >> 10 divides the products by 1024 and clamp keeps each
				// channel in 0..255. Y 16 with U and V at 128 gives black 0,0,0, and Y 235 gives
				// 1192 × 219 >> 10 = 254 on all three.
				int r = clamp((y1192 + 1634 * v) >> 10);
				int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
				int b = clamp((y1192 + 2066 * u) >> 10);
				argb[row * width + col] = 0xFF000000 | (r << 16) | (g << 8) | b;
			}
		}
		show(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888));
	}

	@Override
	public void OnAudioData(byte[] pcmData, int handle)
	{
		if (pcmData == null || pcmData.length == 0)
		{
			return;
		}
		synchronized (this)
		{
			if (audioTrack == null)
			{
				int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, pcmData.length), AudioTrack.MODE_STREAM);
				audioTrack.play();
			}
			audioTrack.write(pcmData, 0, pcmData.length);
		}
	}

	private static int clamp(int value)
	{
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}

	private void show(final Bitmap bitmap)
	{
		// Reading the field once means a frame already posted still goes to the view that was set
		// when it arrived.
		final VideoViewEx view = videoView;
		if (view == null)
		{
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			view.setFrame(bitmap);
		}
		else
		{
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					view.setFrame(bitmap);
				}
			});
		}
	}

	private synchronized void releaseAudio()
	{
		if (audioTrack != null)
		{
			audioTrack.stop();
			audioTrack.release();
			audioTrack = null;
		}
	}
}
