/*
 * Robolectric tests for logging in and for the settings screen. Before each test the servers are
 * started and CacheData.loginInfo is cleared, so every test begins logged out. The tests check the
 * user data and roles stored after a good login, the refusal of a wrong password or an empty
 * field, and the settings screen, whose saved addresses are used by the requests that follow.
 */
package com.welvinex.fsclz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.welvinex.fsclz.activity.LoginActivity;
import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.activity.UpdateSettingActivity;
import com.welvinex.fsclz.model.RoleModel;
import com.welvinex.fsclz.service.CacheData;
import com.welvinex.fsclz.service.WelvinexProviderImp;
import com.welvinex.fsclz.service.ZRDApplication;
import com.welvinex.fsclz.sqlite.RoleDAOImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoginSettingsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServers();
		CacheData.loginInfo = null;
	}

	/**
	 * The port is free when returned because the socket closes at the end of the try, so requests
	 * to it fail.
	 */
	private static int closedPort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	public void goodUserReachesMainMenuWithLoginInfoAndRoles() throws Exception {
		TestSupport.login("admin", "123456");
		assertEquals("1", CacheData.loginInfo.getUserid());
		assertEquals("100", CacheData.loginInfo.getDeptid());
		ArrayList<String> subIds = new ArrayList<String>();
		// The "F" roles are read from the app's local database, as the login stored them, in list
		// order.
		for (RoleModel role : new RoleDAOImpl(ZRDApplication.getInstance()).getRoleList("F")) {
			subIds.add(role.getSubId());
		}
		assertEquals("[1, 2]", subIds.toString());
	}

	@Test
	public void wrongPasswordOrEmptyFieldStaysOnTheStartScreen() throws Exception {
		LoginActivity login = TestSupport.submitLogin("admin", "wrong");
		// A wrong password gives this toast, starts nothing and stores no login info.
		TestSupport.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(CacheData.loginInfo);
		assertFalse(login.isFinishing());

		// An empty password sends nothing: a request to this closed port would say it failed.
		ZRDApplication.getInstance().setRequestUrl("http://127.0.0.1:" + closedPort() + "/fsclz/");
		((EditText) login.findViewById(R.id.et_password)).setText("");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// After the sleep and idling the main looper, the toast is still the same, so no request
		// was made.
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void settingsRefuseAnEmptyAddressAndNextRequestsUseTheNewOne() throws Exception {
		// Empty credentials are used only to reach the login screen.
		LoginActivity login = TestSupport.submitLogin("", "");
		login.findViewById(R.id.btn_setting).performClick();
		UpdateSettingActivity settings = TestSupport.next(login, UpdateSettingActivity.class);
		// Empty address fields are refused with toasts, and the settings screen stays open.
		settings.findViewById(R.id.url_btn).performClick();
		assertEquals(settings.getString(R.string.us_input_url), ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());
		settings.findViewById(R.id.url_video_btn).performClick();
		assertEquals(settings.getString(R.string.us_input_ip_port), ShadowToast.getTextOfLatestToast());

		// The app points at a closed port until the setting changes it.
		ZRDApplication.getInstance().setRequestUrl("http://127.0.0.1:" + closedPort() + "/fsclz/");
		((EditText) settings.findViewById(R.id.url_txt)).setText("127.0.0.1:" + TestSupport.api.port() + "/fsclz/");
		// Saving a valid address closes the settings. The login that follows succeeds only through
		// the new address.
		settings.findViewById(R.id.url_btn).performClick();
		assertTrue(settings.isFinishing());
		((EditText) login.findViewById(R.id.et_username)).setText("admin");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		TestSupport.waitUntil(() -> CacheData.loginInfo != null);

		UpdateSettingActivity video = Robolectric.buildActivity(UpdateSettingActivity.class).setup().get();
		((EditText) video.findViewById(R.id.video_ip_edit)).setText("127.0.0.2");
		((EditText) video.findViewById(R.id.video_port_edit)).setText("19999");
		video.findViewById(R.id.url_video_btn).performClick();
		assertTrue(video.isFinishing());
		// The provider builds its URLs from the saved video IP and port.
		assertTrue(WelvinexProviderImp.getmProvider().getUserGroups("7", "cuGetUserGroups").toString()
				.startsWith("http://127.0.0.2:19999/cuGetUserGroups"));
	}
}
