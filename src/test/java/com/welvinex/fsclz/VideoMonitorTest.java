/*
 * Drives the video monitoring screen under Robolectric against the API and video stub servers from
 * TestSupport. A loopback proxy sits between the app and the video server. setUp resets the cached
 * video login, clears the proxy's log and reply overrides, starts the proxy once, and points the
 * app's video address at it. Tests that go through TestSupport.login must point it at the proxy
 * again, because submitLogin's pointAppAtServers sets it back to the video server. The proxy
 * records each request in seen so tests can count calls with sent, and can swap a reply body by op
 * through replace. Tests that change the video server's device data undo it in finally, because
 * the servers outlive each test.
 */
package com.welvinex.fsclz;

import static com.welvinex.fsclz.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.welvinex.fsclz.activity.DeviceTreeActivity;
import com.welvinex.fsclz.activity.MainActivity;
import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.model.LoginModel;
import com.welvinex.fsclz.service.CacheData;
import com.welvinex.fsclz.service.HartBeatThread;
import com.welvinex.fsclz.service.ZRDApplication;
import com.zhy.tree.bean.Node;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class VideoMonitorTest {
	/** "op status body" of each request the app sent to the video platform, logged by a forwarding proxy. */
	private static final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Created on the first setUp and never stopped, so one proxy serves every test in the run;
	 * each request reads the video server's port afresh.
	 */
	private static HttpServer proxy;
	/** Bodies the proxy gives the app in place of the platform's, by op. */
	private static final Map<String, String> replace = new ConcurrentHashMap<String, String>();
	/**
	 * The application's shadow, used to peek at and take the services the screen starts and stops.
	 */
	private ShadowApplication app;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServers();
		TestSupport.pointAppAtServers();
		// Clears the video session so a login cached by an earlier test does not carry over, since
		// the video login outlives the screen.
		CacheData.videologinInfo = null;
		app = shadowOf(RuntimeEnvironment.getApplication());
		// Both are static and shared with proxy threads, so they are emptied before each test to
		// keep counts per test.
		seen.clear();
		replace.clear();
		if (proxy == null) {
			// Port 0 lets the system pick a free loopback port; the real one is read back with
			// getAddress().getPort().
			proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			proxy.createContext("/", ex -> {
				byte[] body = ex.getRequestBody().readAllBytes();
				// Forwards to the same path and query on the video server, so the proxy adds
				// nothing but logging and overrides.
				HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestSupport.video.port()
						+ ex.getRequestURI()).openConnection();
				c.setDoOutput(true);
				// The Data_Param header is passed through in both directions: to the server here
				// and back to the app further down.
				c.setRequestProperty("Data_Param", ex.getRequestHeaders().getFirst("Data_Param"));
				c.getOutputStream().write(body);
				int code = c.getResponseCode();
				// HttpURLConnection.getInputStream throws on an error status, so non-200 replies
				// are read from the error stream; a null stream becomes an empty body.
				InputStream in = code == 200 ? c.getInputStream() : c.getErrorStream();
				byte[] out = in == null ? new byte[0] : in.readAllBytes();
				// The op is the path without its leading slash, for example "/cuLogin" becomes
				// "cuLogin".
				String op = ex.getRequestURI().getPath().substring(1);
				// An override replaces only the body; the app still gets the real server's status
				// code and header. It is encoded in GB2312, the same charset used to read request
				// bodies.
				out = replace.containsKey(op) ? replace.get(op).getBytes("GB2312") : out;
				// Logs the request body with the server's status, for example "cuLogin 200
				// id=0&username=admin&password=admin888"; the reply body is not logged.
				seen.add(op + " " + code + " " + new String(body, "GB2312"));
				if (c.getHeaderField("Data_Param") != null) {
					ex.getResponseHeaders().set("Data_Param", c.getHeaderField("Data_Param"));
				}
				// For HttpServer, a length of -1 means no body, while 0 would mean a chunked body
				// of unknown length.
				ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
				ex.getResponseBody().write(out);
				ex.close();
			});
			proxy.start();
		}
		// Done on every setUp because TestSupport.login, used by some tests, points the app back
		// at the video server directly.
		ZRDApplication.getInstance().setRequestFactory("127.0.0.1", "" + proxy.getAddress().getPort());
	}

	/**
	 * Counts logged requests whose line starts with the prefix, so "cuStopVideo 200 session="
	 * matches every stop whatever the session value.
	 */
	private static int sent(String prefix) {
		int n = 0;
		// Iterating a synchronizedList needs the list's own lock; proxy threads may add lines
		// meanwhile.
		synchronized (seen) {
			for (String s : seen) {
				n += s.startsWith(prefix) ? 1 : 0;
			}
		}
		return n;
	}

	private static List<String> rows(ListView list) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The tree's adapter holds Node items, and this reads the labels of the rows currently
			// shown.
			labels.add(((Node) list.getAdapter().getItem(i)).getLabel());
		}
		return labels;
	}

	private static void tap(ListView list, String label) {
		int i = rows(list).indexOf(label);
		assertTrue(label, i >= 0);
		// Builds a fresh row view for the click, then runs the main looper so the click's effects
		// happen before the test goes on.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 城关站检测室 as the video platform holds it. */
	private static JsonObject firstDevice() {
		// Reads the video stub's private data by reflection and returns the live object, so edits
		// to it change what the server answers next.
		return ((JsonObject) ReflectionHelpers.getField(TestSupport.video, "data")).getAsJsonArray("devices").get(0)
				.getAsJsonObject();
	}

	/** The frame the video view draws on the screen. */
	private static Bitmap shown(View v) {
		// A one-element array lets the anonymous Canvas hand out the bitmap it was given.
		Bitmap[] drawn = new Bitmap[1];
		v.draw(new Canvas() {
			@Override
			public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint paint) {
				// Only this drawBitmap overload is captured and the last call wins; null means the
				// view drew no frame.
				drawn[0] = b;
			}
		});
		return drawn[0];
	}

	@Test
	public void videoMonitoringFromStartScreen() throws Exception {
		MainActivity main = TestSupport.login("admin", "123456");
		// TestSupport.login pointed the app at the video server itself, so the app is routed back
		// through the proxy here.
		ZRDApplication.getInstance().setRequestFactory("127.0.0.1", "" + proxy.getAddress().getPort());
		main.findViewById(R.id.btn_video).performClick();
		DeviceTreeActivity tree = TestSupport.next(main, DeviceTreeActivity.class);

		// The screen starts the heartbeat service; the host creates it as Android would.
		waitUntil(() -> app.peekNextStartedService() != null);
		// Robolectric only records the start request; the test builds the service from the
		// recorded intent, with start flags 0 and start id 1.
		ServiceController<HartBeatThread> beat = Robolectric
				.buildService(HartBeatThread.class, app.getNextStartedService()).create().startCommand(0, 1);
		ListView list = tree.findViewById(R.id.id_tree);
		waitUntil(() -> list.getAdapter() != null);
		// The first call to the platform is the video login with the account that came with the
		// app login: admin gets admin/admin888.
		assertEquals("cuLogin 200 id=0&username=admin&password=admin888", seen.get(0));
		assertEquals(Arrays.asList("福山市", "城关检测站", "城关站检测室", "东镇检测站", "东镇站检测室", "南湾水产检测站", "南湾渔港码头"),
				rows(list));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Waits until the heartbeat service's first request has reached the platform and been
		// accepted.
		waitUntil(() -> sent("cuHeartbeat 200 id=1001&expires=60") > 0);

		tap(list, "城关站检测室");
		tap(list, "检测台");
		waitUntil(() -> shown(tree.glSurfaceview) != null);
		Bitmap first = shown(tree.glSurfaceview);
		assertEquals(0xFF203040, first.getPixel(0, 0));
		assertEquals(1, sent("cuRequestVideo 200 cameraid=D1001$0&type=1&streamtype=2"));

		tap(list, "样品受理窗口");
		// A different bitmap object means the frame from the newly chosen channel has been drawn.
		waitUntil(() -> shown(tree.glSurfaceview) != first);
		// Switching channels stops the running stream before requesting the next one: one stop,
		// then a request for channel 1.
		assertEquals(1, sent("cuStopVideo 200 session="));
		assertEquals(1, sent("cuRequestVideo 200 cameraid=D1001$1"));

		// A channel of the offline device is refused here; the play goes on.
		tap(list, "南湾渔港码头");
		tap(list, "卸货区");
		// An offline channel only gives a toast and sends no play request; the running stream is
		// not stopped.
		assertEquals("该监控通道已离线", ShadowToast.getTextOfLatestToast());

		tree.findViewById(R.id.back).performClick();
		waitUntil(tree::isFinishing);
		// Leaving stops the stream that was still playing, which brings the stop count to 2; no
		// play request was refused.
		assertEquals(2, sent("cuStopVideo 200 session="));
		assertEquals(0, sent("cuRequestVideo 404"));
		assertEquals(HartBeatThread.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		beat.destroy();
	}

	@Test
	public void screenClosesOnBackWithoutPlayOnExpiredSessionAndOnWrongVideoPassword() {
		// Sets the app login directly and opens the screen without the start screen; Gson reads
		// the unquoted keys leniently.
		CacheData.loginInfo = new Gson().fromJson("{videoUserName:admin,videoPassword:admin888}", LoginModel.class);
		DeviceTreeActivity tree = Robolectric.buildActivity(DeviceTreeActivity.class).setup().get();
		ListView list = tree.findViewById(R.id.id_tree);
		waitUntil(() -> list.getAdapter() != null);
		tree.findViewById(R.id.back).performClick();
		// With nothing playing, back finishes the screen at once and stops the heartbeat service.
		assertTrue(tree.isFinishing());
		assertEquals(HartBeatThread.class.getName(), app.getNextStoppedService().getComponent().getClassName());

		// The video login outlives the screen; once the platform has dropped it (428) the screen says so and closes.
		CacheData.videologinInfo.setSession("expired");
		DeviceTreeActivity expired = Robolectric.buildActivity(DeviceTreeActivity.class).setup().get();
		waitUntil(expired::isFinishing);
		assertEquals("监控服务器登陆过期,请稍后尝试打开监控", ShadowToast.getTextOfLatestToast());
		// After the expired session the cached video login is cleared, so the next screen logs in
		// again.
		assertNull(CacheData.videologinInfo);

		CacheData.loginInfo = new Gson().fromJson("{videoUserName:admin,videoPassword:admin999}", LoginModel.class);
		DeviceTreeActivity refused = Robolectric.buildActivity(DeviceTreeActivity.class).setup().get();
		waitUntil(refused::isFinishing);
		assertEquals("视频服务器不存在该用户", ShadowToast.getTextOfLatestToast());
		// The wrong password is refused by the platform with status 531, and no video login is
		// kept.
		assertEquals(1, sent("cuLogin 531 id=0&username=admin&password=admin999"));
		assertNull(CacheData.videologinInfo);

		// A user without a video account sends none.
		CacheData.loginInfo = new Gson().fromJson("{videoUserName:'',videoPassword:''}", LoginModel.class);
		// The login request still goes out with empty fields, is refused with 531, and the screen
		// finishes.
		waitUntil(Robolectric.buildActivity(DeviceTreeActivity.class).setup().get()::isFinishing);
		assertEquals(1, sent("cuLogin 531 id=0&username=&password="));
	}

	@Test
	public void brokenPlatformRepliesEndTheWaitWithoutACrash() {
		CacheData.loginInfo = new Gson().fromJson("{videoUserName:admin,videoPassword:admin888}", LoginModel.class);
		// A truncated device-list document must end the wait with the failure toast instead of a
		// crash.
		replace.put("cuGetFile", "<Organization><Area id=\"A100\""); // cut short
		Robolectric.buildActivity(DeviceTreeActivity.class).setup();
		waitUntil(() -> "获取设备列表失败".equals(ShadowToast.getTextOfLatestToast()));
		replace.clear();
		// An empty status body must still let the tree appear and close the progress dialog.
		replace.put("cuGetDeviceStatus", "");
		DeviceTreeActivity tree = Robolectric.buildActivity(DeviceTreeActivity.class).setup().get();
		ListView list = tree.findViewById(R.id.id_tree);
		waitUntil(() -> list.getAdapter() != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		replace.put("cuGetDeviceStatus", "<response status=\"1\""); // not well-formed
		// Refresh installs a new adapter, so a change of adapter object shows that the refresh has
		// finished.
		ListAdapter before = list.getAdapter();
		tree.findViewById(R.id.refresh).performClick();
		waitUntil(() -> list.getAdapter() != before);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backClosesTheScreenAfterASwitchThePlatformRefused() throws Exception {
		ListView list = openTree("admin");
		DeviceTreeActivity tree = (DeviceTreeActivity) list.getContext();
		tap(list, "城关站检测室");
		tap(list, "检测台");
		waitUntil(() -> shown(tree.glSurfaceview) != null);
		JsonObject device = firstDevice();
		// Status "2" on the platform's first device makes the server refuse the next play request
		// with 404.
		device.addProperty("status", "2"); // the play of the next channel is refused
		try {
			tap(list, "样品受理窗口");
			// Waits for the refused request to pass through the proxy before pressing back.
			waitUntil(() -> sent("cuRequestVideo 404") == 1);
			tree.findViewById(R.id.back).performClick();
			assertTrue(tree.isFinishing());
		} finally {
			device.addProperty("status", "1");
		}
	}

	/** Logs in from the start screen, opens 视频监控 and waits for its tree. */
	private static ListView openTree(String user) throws Exception {
		MainActivity main = TestSupport.login(user, "123456");
		ZRDApplication.getInstance().setRequestFactory("127.0.0.1", "" + proxy.getAddress().getPort());
		main.findViewById(R.id.btn_video).performClick();
		ListView list = TestSupport.next(main, DeviceTreeActivity.class).findViewById(R.id.id_tree);
		waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void refreshAsksForTheStatusAgainAndShowsWhatChanged() throws Exception {
		ListView list = openTree("admin");
		JsonObject device = firstDevice();
		device.addProperty("status", "2"); // 城关站检测室 goes offline on the platform
		try {
			ListAdapter before = list.getAdapter();
			((Activity) list.getContext()).findViewById(R.id.refresh).performClick();
			waitUntil(() -> list.getAdapter() != before);
			assertEquals(12, sent("cuGetDeviceStatus 200")); // 6 on opening, 6 again
			tap(list, "城关站检测室");
			tap(list, "检测台");
			assertEquals("该监控通道已离线", ShadowToast.getTextOfLatestToast());
		} finally {
			device.addProperty("status", "1");
		}
	}

	@Test
	public void aNewLoginOpensTheVideoPlatformWithItsOwnAccount() throws Exception {
		ListView admin = openTree("admin");
		((Activity) admin.getContext()).findViewById(R.id.back).performClick();
		// dongzhen sees only its own branch of the tree, and a fresh video login goes out with its
		// own account instead of admin's cached one.
		assertEquals(Arrays.asList("东镇检测站", "东镇站检测室", "检测台", "留样室"), rows(openTree("dongzhen")));
		assertEquals(1, sent("cuLogin 200 id=0&username=dongzhen&password=dz2024"));
	}
}
