/*
 * Main menu. onCreate registers the activity as click listener on seven buttons, and onClick maps
 * each button id to one target activity, opened through ZRDUtils.CommIntent with no extra data.
 */
package com.welvinex.fsclz.activity;

import android.os.Bundle;
import android.view.View;

import com.welvinex.fsclz.utils.ZRDUtils;

/**
 * 主菜单：每个入口打开一个一级页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView("食品安全", R.layout.main_menu);
		// A new menu entry needs both a listener line here and a case in onClick; with only one of
		// the two, taps on it do nothing.
		findViewById(R.id.btn_message).setOnClickListener(this);
		findViewById(R.id.btn_announce).setOnClickListener(this);
		findViewById(R.id.btn_warning).setOnClickListener(this);
		findViewById(R.id.btn_statistic).setOnClickListener(this);
		findViewById(R.id.btn_analysis).setOnClickListener(this);
		findViewById(R.id.btn_sample).setOnClickListener(this);
		findViewById(R.id.btn_video).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_message: // 消息中心
			ZRDUtils.CommIntent(this, null, MessageActivity.class);
			break;
		case R.id.btn_announce: // 全部消息
			ZRDUtils.CommIntent(this, null, AnnounceActivity.class);
			break;
		case R.id.btn_warning: // 检测预警
			ZRDUtils.CommIntent(this, null, DataWarningNewActivity.class);
			break;
		case R.id.btn_statistic: // 数据统计
			ZRDUtils.CommIntent(this, null, DataStatisticNewActivity.class);
			break;
		case R.id.btn_analysis: // 数据分析
			ZRDUtils.CommIntent(this, null, DataAnalysisNewActivity.class);
			break;
		case R.id.btn_sample: // 样品采集
			ZRDUtils.CommIntent(this, null, SampleHistoryActivity.class);
			break;
		case R.id.btn_video: // 视频监控
			ZRDUtils.CommIntent(this, null, DeviceTreeActivity.class);
			break;
		}
	}
}
