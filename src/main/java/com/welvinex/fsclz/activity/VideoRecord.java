/*
 * Records one clip from the camera into the file named by the VIDEOPATH extra. The camera is
 * opened and previewed when the surface is created. The single button toggles between startRecord,
 * which hands the unlocked camera to a MediaRecorder, and stopRecord, which finalizes the file,
 * sets the result and finishes. surfaceDestroyed stops a recording still running and releases the
 * camera, so leaving the screen keeps what was recorded.
 */
package com.welvinex.fsclz.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.welvinex.fsclz.utils.ActivityUtil.MsgDuration;
import com.welvinex.fsclz.utils.FileUtil;
import com.welvinex.fsclz.utils.ZRDUtils;

/**
 * 录像页面：摄像头预览，开始/停止按钮，录到 "VIDEOPATH" 指定的文件；停止后返回 RESULT_OK
 */
@SuppressWarnings("deprecation")
public class VideoRecord extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

	private SurfaceView surfaceView;
	private Button btnRecord;
	private Camera camera;
	private MediaRecorder recorder;
	private boolean recording = false;
	private String videoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoPath = getIntent().getStringExtra("VIDEOPATH");
		String videoDir = getIntent().getStringExtra("VIDEODIR");
		// The folder is created up front because the recorder writes straight to videoPath, whose
		// parent must exist.
		if (videoDir != null) {
			FileUtil.MakeDirs(videoDir);
		}

		FrameLayout layout = new FrameLayout(this);
		surfaceView = new SurfaceView(this);
		layout.addView(surfaceView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		btnRecord = new Button(this);
		btnRecord.setText("开始录像");
		btnRecord.setOnClickListener(this);
		layout.addView(btnRecord, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(layout);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	public void onClick(View view) {
		if (!recording) {
			startRecord();
		} else {
			stopRecord();
		}
	}

	private void startRecord() {
		// camera stays null until surfaceCreated succeeds, so a tap before then, or after a failed
		// open, only shows a message.
		if (camera == null || videoPath == null) {
			ZRDUtils.alert(this, MsgDuration.SHORT, "摄像头不可用");
			return;
		}
		try {
			// The camera must be unlocked before MediaRecorder can take it over; releaseRecorder
			// locks it again.
			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			// MediaRecorder needs this order: sources, then output format, then encoders and
			// output file, then prepare and start. Setting them out of order throws
			// IllegalStateException, which the catch turns into the failure message.
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			// Matches the preview rotation set in surfaceCreated.
			recorder.setOrientationHint(90);
			recorder.setOutputFile(videoPath);
			recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			recorder.prepare();
			recorder.start();
			recording = true;
			btnRecord.setText("停止录像");
		} catch (Exception e) {
			e.printStackTrace();
			releaseRecorder();
			ZRDUtils.alert(this, MsgDuration.SHORT, "录像启动失败");
		}
	}

	private void stopRecord() {
		// Cleared first so the surfaceDestroyed that follows finish does not call stopRecord a
		// second time.
		recording = false;
		try {
			recorder.stop();
			setResult(RESULT_OK);
		} catch (RuntimeException e) {
			// 录像时间过短时 stop 失败，文件无效，删除
			FileUtil.delFile(videoPath);
			setResult(RESULT_CANCELED);
		}
		releaseRecorder();
		finish();
	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
			// Locking hands the camera back to this activity so surfaceDestroyed can stop its
			// preview and release it.
			camera.lock();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			ZRDUtils.alert(this, MsgDuration.SHORT, "打开摄像头失败");
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// 预览已在 surfaceCreated 中开始，尺寸变化无需处理
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 页面退出时如仍在录像，保存已录部分
		if (recording) {
			stopRecord();
		}
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
