/*
 * Lets the user change server endpoints at runtime. One button stores a request URL and the other
 * stores a video IP and port, both through the ZRDApplication singleton. Each handler checks that
 * its fields are non-empty and alerts if one is missing. Otherwise it stores the values, alerts
 * success and closes the screen.
 */
package com.welvinex.fsclz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welvinex.fsclz.service.ZRDApplication;
import com.welvinex.fsclz.utils.ActivityUtil;
import com.welvinex.fsclz.utils.ZRDUtils;

public class UpdateSettingActivity extends BaseActivity implements View.OnClickListener{

	private Button urlBtn, videoUrlBtn;
	private EditText urlTxt, videoIpTxt, videoPortTxt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(getString(R.string.test_url_tool), R.layout.update_setting);
		
		
		urlTxt = (EditText) findViewById(R.id.url_txt);
		videoIpTxt = (EditText) findViewById(R.id.video_ip_edit);
		videoPortTxt = (EditText) findViewById(R.id.video_port_edit);
		urlBtn = (Button) findViewById(R.id.url_btn);
		videoUrlBtn = (Button) findViewById(R.id.url_video_btn);
		urlBtn.setOnClickListener(this);
		videoUrlBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//普通接口设置
		case R.id.url_btn:
			String urlStr = urlTxt.getText().toString();
			// Only an exactly empty string is rejected; text is not trimmed or checked as a URL.
			if (urlStr.equals("")) {
				ZRDUtils.alert(UpdateSettingActivity.this, ActivityUtil.MsgDuration.SHORT, R.string.us_input_url);
			} else {
				// 更新
				ZRDApplication.getInstance().setRequestUrl(urlStr);
				ZRDUtils.alert(UpdateSettingActivity.this, ActivityUtil.MsgDuration.SHORT, R.string.us_update_sucess);
				finish();
			}
			break;
		//平台接口设置
		case R.id.url_video_btn:
			String videoIpStr = videoIpTxt.getText().toString();
			String videoPortStr = videoPortTxt.getText().toString();
			// Both fields are required; if either is empty, the screen stays open after the
			// prompt.
			if (videoIpStr.equals("") || videoPortStr.equals("")) {
				ZRDUtils.alert(UpdateSettingActivity.this, ActivityUtil.MsgDuration.SHORT, R.string.us_input_ip_port);
			} else {
				// 更新
				ZRDApplication.getInstance().setRequestFactory(videoIpStr,videoPortStr);
				ZRDUtils.alert(UpdateSettingActivity.this, ActivityUtil.MsgDuration.SHORT, R.string.us_update_sucess);
				finish();
			}
			break;
		}
	}

}
