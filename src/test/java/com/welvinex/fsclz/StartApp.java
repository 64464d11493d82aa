/*
 * Starts the API server on 18080 and the video server on 18090, then logs in through the real
 * login screen. The user and password come from system properties, defaulting to admin and 123456.
 * It prints the start-screen title, the logged-in user and department, the main-menu title and
 * each button label, and both servers are stopped in finally even when the login fails.
 */
package com.welvinex.fsclz;

import static org.junit.Assert.assertNotNull;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvinex.fsclz.activity.LoginActivity;
import com.welvinex.fsclz.activity.MainActivity;
import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.service.CacheData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import stubserver.VideoServer;

/**
 * The start command (README), left out of the test run: starts both stand-in servers on the
 * ports config.xml names, opens the launcher, logs in and prints the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Set with -Duser=... and -Dpassword=... on the JVM command line.
		String user = System.getProperty("user", "admin");
		String password = System.getProperty("password", "123456");
		ApiServer api = ApiServer.start(18080);
		VideoServer video = VideoServer.start(18090);
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			System.out.println("Start screen: " + ((TextView) login.findViewById(R.id.title)).getText());
			((EditText) login.findViewById(R.id.et_username)).setText(user);
			((EditText) login.findViewById(R.id.et_password)).setText(password);
			login.findViewById(R.id.btn_login).performClick();
			MainActivity main = TestSupport.next(login, MainActivity.class);
			// The login stores the user in CacheData.loginInfo; if it is still null, the login did
			// not succeed.
			assertNotNull(CacheData.loginInfo);
			System.out.println("Logged in as " + CacheData.loginInfo.getUsername() + " ("
					+ CacheData.loginInfo.getDeptname() + ")");
			System.out.println("Main menu: " + ((TextView) main.findViewById(R.id.title)).getText());
			int[] ids = { R.id.btn_message, R.id.btn_announce, R.id.btn_warning, R.id.btn_statistic, R.id.btn_analysis,
					R.id.btn_sample, R.id.btn_video };
			for (int id : ids) {
				System.out.println("  - " + ((Button) main.findViewById(id)).getText());
			}
		} finally {
			api.stop();
			video.stop();
		}
	}
}
