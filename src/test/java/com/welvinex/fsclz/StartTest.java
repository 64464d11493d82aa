/*
 * Checks that the login screen shows its form, that with nothing set the request URL and the video
 * address come from string resources, and that each main-menu button carries its expected label.
 */
package com.welvinex.fsclz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.welvinex.fsclz.activity.LoginActivity;
import com.welvinex.fsclz.activity.MainActivity;
import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.service.ZRDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsItsFormAndMainMenuItsSixEntries() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(login.findViewById(R.id.et_username).isShown());
		assertTrue(login.findViewById(R.id.et_password).isShown());
		assertTrue(login.findViewById(R.id.btn_login).isShown());
		// With nothing set yet, the addresses come from config.xml.
		assertEquals(login.getString(R.string.request_url), ZRDApplication.getInstance().getRequestUrl());
		assertEquals("http://" + login.getString(R.string.video_ip) + ":" + login.getString(R.string.video_port)
				+ "/cuLogin", ZRDApplication.getInstance().getRequestFactory("cuLogin"));

		// MainActivity is built directly here, without logging in.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] ids = { R.id.btn_message, R.id.btn_announce, R.id.btn_warning, R.id.btn_statistic, R.id.btn_analysis,
				R.id.btn_sample, R.id.btn_video };
		String[] names = { "消息中心", "全部消息", "检测预警", "数据统计", "数据分析", "样品采集", "视频监控" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(names[i], ((Button) main.findViewById(ids[i])).getText().toString());
		}
	}
}
