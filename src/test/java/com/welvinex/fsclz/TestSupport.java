package com.welvinex.fsclz;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.welvinex.fsclz.activity.LoginActivity;
import com.welvinex.fsclz.activity.MainActivity;
import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.service.ZRDApplication;

import org.robolectric.Robolectric;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import stubserver.VideoServer;

/** Shared by the tests: the stand-in servers on free loopback ports, waiting, logging in. */
public final class TestSupport {
	public static ApiServer api;
	public static VideoServer video;

	private TestSupport() {
	}

	/** Starts both servers once for the whole run; they reload their data on each start only. */
	public static synchronized void startServers() throws Exception {
		// Only the first call starts the servers. Later tests in the run reuse the same pair and
		// ports.
		if (api == null) {
			// Port 0 takes any free port. The chosen port is read back through port().
			api = ApiServer.start(0);
			video = VideoServer.start(0);
		}
	}

	/** Points the app's settings at the servers' ports (the settings screen does the same). */
	public static void pointAppAtServers() {
		// The application object is set up afresh for each test, so every test must point it at
		// the servers again.
		ZRDApplication.getInstance().setRequestUrl("http://127.0.0.1:" + api.port() + "/fsclz/");
		ZRDApplication.getInstance().setRequestFactory("127.0.0.1", "" + video.port());
	}

	/** A server of the test's own that gives every request the same answer. */
	public static String answering(String json) throws Exception {
		// Binds to loopback only, on any free port. Backlog 0 means the system default.
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.createContext("/", ex -> {
			byte[] b = json.getBytes(StandardCharsets.UTF_8);
			// The length is the UTF-8 byte count, not the character count: "城" counts as 3 bytes.
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		s.start();
		return "http://127.0.0.1:" + s.getAddress().getPort() + "/fsclz/";
	}

	/** Runs the steps with the device's network gone, then brings it back. */
	public static void withoutNetwork(Runnable steps) {
		ConnectivityManager cm = ZRDApplication.getInstance().getSystemService(ConnectivityManager.class);
		// Kept so that the finally block restores the network the shadow reported before, even
		// when the steps throw.
		NetworkInfo up = cm.getActiveNetworkInfo();
		// With no active network info, the app sees no connection at all.
		shadowOf(cm).setActiveNetworkInfo(null);
		try {
			steps.run();
		} finally {
			shadowOf(cm).setActiveNetworkInfo(up);
		}
	}

	/** Runs the main looper until the condition holds (network replies come from other threads). */
	public static void waitUntil(BooleanSupplier condition) {
		// A 15-second wall-clock deadline for the whole wait.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idles before each check, so that results posted from background threads since the
			// last pass run on the main thread first.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, which is what ends the loop on timeout.
				fail("timed out waiting");
			}
			try {
				// Gives the network threads time to answer before the next pass.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the activity to start another one and creates that one from its intent. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// peek leaves the intent queued. getNextStartedActivity below then takes it off the queue.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		// A wrong target fails with the class that was started, not with a cast error later.
		if (!intent.getComponent().getClassName().equals(cls.getName())) {
			fail("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the launcher, fills in the form and taps the login button. */
	public static LoginActivity submitLogin(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// If the servers were never started, the app keeps whatever request settings it already
		// has.
		if (api != null) {
			pointAppAtServers();
		}
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** Logs in from the start screen and returns the main menu it opens. */
	public static MainActivity login(String name, String password) throws Exception {
		startServers();
		return next(submitLogin(name, password), MainActivity.class);
	}
}
