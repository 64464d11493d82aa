/*
 * Plays the local video file named by the VIDEOPATH extra in a VideoView added to the base
 * layout's contents area, with standard media controls. When the from extra is SampleCreate, the
 * title-bar menu becomes a delete button that stops playback, deletes the file and returns result
 * 1. Back returns RESULT_CANCELED.
 */
package com.welvinex.fsclz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.welvinex.fsclz.utils.FileUtil;

/**
 * 此类描述的是：采样信息录入视频预览页面（与 ImagePreviewActivity 的图片预览相同，
 * 来自采样录入页时可删除，删除后返回 1）
 */
public class VideoPlayerActivity extends BaseActivity
{
	private VideoView videoView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title)).setText("视频预览");
		videoView = new VideoView(this);
		((FrameLayout) findViewById(R.id.contents_layout)).addView(videoView,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		Intent intent=getIntent();
		if(intent!=null){
			final String videopath=intent.getStringExtra("VIDEOPATH");
			String from=intent.getStringExtra("from");
			back.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					setResult(RESULT_CANCELED);
					finish();
				}
			});
			// The constant is compared first, so a missing from extra is treated like any other
			// caller and the menu is hidden.
			if("SampleCreate".equals(from)){
				tv_add_menu.setVisibility(View.VISIBLE);
				tv_add_menu.setEnabled(true);
				tv_add_menu.setText("删除");
				tv_add_menu.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// Playback is stopped before deletion so the player lets go of the file
						// before it is removed.
						videoView.stopPlayback();
						FileUtil.delFile(videopath);
						setResult(1);
						finish();
					}
				});
			}else{
				tv_add_menu.setVisibility(View.GONE);
				tv_add_menu.setEnabled(false);
			}
			videoView.setMediaController(new MediaController(this));
			videoView.setVideoPath(videopath);
			videoView.start();
		}
	}
}
