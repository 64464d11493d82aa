/*
 * Walks through the sample-collection screens under Robolectric: creating a sample sheet from
 * dialog choices, adding a record with location, temperature, photo and video, and uploading it.
 * It also covers the validation toasts, per-user history, server failures and refusals, and
 * deleting a record. Activities are started by a tap and then built from the intent that next
 * finds, since Robolectric does not launch them itself. The test plays the camera and the video
 * recorder: it writes a small JPEG at the path the app asked for and feeds back the result.
 * Geocoder is replaced by HostGeocoder and a location is pushed into LocationManager, so the
 * address and coordinates are fixed.
 */
package com.welvinex.fsclz;

import static com.welvinex.fsclz.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import com.welvinex.fsclz.activity.*;
import com.welvinex.fsclz.model.*;
import com.welvinex.fsclz.service.*;
import com.welvinex.fsclz.sqlite.DB;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.annotation.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SampleTest.HostGeocoder.class)
public class SampleTest {

	@Test
	public void collectsASampleAndUploadsIt() throws Exception {
		MainActivity main = TestSupport.login("admin", "123456");
		tap(main, R.id.btn_sample);
		ActivityController<SampleHistoryActivity> hc = next(main, SampleHistoryActivity.class);
		// create with 0 picks the first of the products offered.
		SampleCreateActivity c = create(hc.get(), 0);
		assertArrayEquals(new String[] { "农产品", "水产品" }, items());
		// The object and issue fields are already filled once the product is picked.
		assertEquals("白菜 农药残留超标", t(c, R.id.tvSampleObj) + " " + t(c, R.id.tvSampleIssue));
		tap(c, R.id.rlSampleObj);
		// Typing 菠 into the search dialog narrows its list to one entry, and performItemClick with
		// a null view selects it.
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.etSearch)).setText("菠");
		ListView list = search.findViewById(R.id.lvSearch);
		waitUntil(() -> list.getCount() == 1);
		list.performItemClick(null, 0, 0);
		assertEquals("菠菜", t(c, R.id.tvSampleObj));
		tap(c, R.id.rlSampleTache);
		pick(1);
		type(c, R.id.edResponseMan, "张明");
		tap(c, R.id.btnCreate);
		ActivityController<SampleInfoActivity> ic = next(c, SampleInfoActivity.class);
		SampleInfoActivity info = ic.get();
		// Before any record exists, the second slot asks for records in order and submit asks for
		// at least one.
		tap(info, R.id.btnSInfo_2, "请依次添加采样单信息");
		tap(info, R.id.rel_add_menu, "请至少添加一次采样单信息");

		// The location is pushed before the record screen opens.
		feedLocation();
		tap(info, R.id.btnSInfo_1);
		SampleGetInfoActivity g = next(info, SampleGetInfoActivity.class).get();
		waitUntil(() -> t(g, R.id.tvSampleLocAddr).length() > 0);
		// Latitude 37.4962 and longitude 121.2541 are shown to three decimals, as 37.496 and
		// 121.254; the address is the one HostGeocoder returns.
		assertEquals("福山区河滨路1号 纬度：37.496  经度：121.254", t(g, R.id.tvSampleLocAddr) + " " + t(g, R.id.tvSampleLitai));
		type(g, R.id.tvSampleTemper, "4.5");
		File photo = takePhoto(g), video = record(g, true);
		tap(g, R.id.rel_add_menu, "保存成功");
		// The count is read after a pause and resume of the info screen.
		ic.pause().resume();
		assertEquals("1", t(info, R.id.tvSHisCount));

		// The last submit opens a dialog showing CY followed by 11 digits; confirming it closes
		// the screen and deletes the photo and video files.
		tap(info, R.id.rel_add_menu);
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_body) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) done.findViewById(R.id.txt_body)).getText().toString().matches("样品编号：CY\\d{11}"));
		done.findViewById(R.id.btn_body).performClick();
		assertTrue(info.isFinishing());
		assertFalse(photo.exists() || video.exists());
		// After the upload, this user's history is empty.
		hc.pause().resume();
		assertEquals(0, ((ListView) hc.get().findViewById(R.id.lvSampleHistory)).getCount());
	}

	@Test
	public void historyIsPerUserNewestFirstAndCreateRefusesMissingFields() throws Exception {
		MainActivity main = TestSupport.login("dongzhen", "123456");
		sheet("2");
		sheet("1");
		SampleHistoryModel last = sheet("2");
		tap(main, R.id.btn_sample);
		ActivityController<SampleHistoryActivity> hc = next(main, SampleHistoryActivity.class);
		ListView lv = hc.get().findViewById(R.id.lvSampleHistory);
		// Two of the three saved sheets carry user id 2 and the history shows two rows; row 0 is
		// the last sheet saved, so the list is filtered to the user and ordered newest first.
		assertEquals(2, lv.getCount());
		lv.getAdapter().getView(0, null, lv).performClick();
		assertEquals("" + last.getId(), t(next(hc.get(), SampleInfoActivity.class).get(), R.id.tvSHisId));

		// create with -1 leaves the product unset, so the create screen's own checks can be
		// triggered one by one.
		SampleCreateActivity c = create(hc.get(), -1);
		tap(c, R.id.btnCreate, "请选择产品类别");
		tap(c, R.id.rlSampleObj, "请先选择产品类别");
		tap(c, R.id.rlSampleProduct);
		// This login is offered a single product.
		assertArrayEquals(new String[] { "畜禽产品" }, items());
		pick(0);
		// That product has no issue field.
		assertEquals(View.GONE, c.findViewById(R.id.rlSampleIssue).getVisibility());
		tap(c, R.id.btnCreate, "请选择抽样环节");
		tap(c, R.id.rlSampleTache);
		pick(3);
		tap(c, R.id.btnCreate, "负责人不能为空");
		type(c, R.id.edResponseMan, "李红");
		tap(c, R.id.btnCreate);
		next(c, SampleInfoActivity.class);
		hc.pause().resume();
		// The new sheet tops a three-row history, with product 3, object 3001, stage 4 after
		// pick(3), and no issue.
		SampleHistoryModel m = (SampleHistoryModel) lv.getItemAtPosition(0);
		assertEquals("3 3 3001 4 null", lv.getCount() + " " + m.getSampleProductId() + " " + m.getSampleObjId() + " "
				+ m.getSampleTacheId() + " " + m.getSampleIssueId());
	}

	@Test
	public void serverFailuresAndRefusalsAreShown() throws Exception {
		MainActivity main = TestSupport.login("admin", "123456");
		// The configured URL is kept so it can be restored later.
		String url = ZRDApplication.getInstance().getRequestUrl();
		// A port that was bound and closed makes every request fail to connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		ZRDApplication.getInstance().setRequestUrl("http://127.0.0.1:" + closed.getLocalPort() + "/fsclz/");
		tap(main, R.id.btn_sample);
		SampleHistoryActivity h = next(main, SampleHistoryActivity.class).get();
		SampleCreateActivity c = create(h, 0);
		// With the base data missing, the create screen shows the load-failure toast and asks for
		// an object first.
		assertEquals("基础数据加载失败", toast());
		tap(c, R.id.btnCreate, "请选择检测对象");

		// A sheet with one record whose photo and video paths point at files that do not exist.
		SampleHistoryModel s = sheet("1");
		SampleInfoModel d = new SampleInfoModel();
		d.setPid(s.getId());
		d.setSinfoPicPath("/x/a.jpg");
		d.setSinfoVideoPath("/x/a.mp4");
		DB.getDb(main).save(d);
		SampleInfoActivity info = Robolectric.buildActivity(SampleInfoActivity.class,
				new Intent().putExtra("content", s)).setup().get();
		View submit = info.findViewById(R.id.rel_add_menu);
		submit.performClick();
		// The wait also needs the submit view enabled again, since it is checked after the
		// failure.
		waitUntil(() -> "服务器连接失败".equals(toast()) && submit.isEnabled());
		ZRDApplication.getInstance().setRequestUrl(url);
		submit.performClick();
		// The configured server refuses the upload because photo a.jpg is not in the archive; the
		// message numbers records from 1.
		waitUntil(() -> "第1条采样明细的图片a.jpg不在图片压缩包中".equals(toast()));

		// a server with objects and issues for product 1 only, and a reply that is no JSON
		HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		odd.createContext("/", x -> {
			// Basedata.do gets JSON with unquoted keys and values, with data for product 1 only;
			// every other path gets <html>.
			byte[] b = (x.getRequestURI().getPath().endsWith("Basedata.do") ? "{objects:[{objectid:1,objectname:白菜,typeid:1}],"
					+ "samples:[{sampleid:1,samplename:霉变,typeid:1}],sampleHuanjie:[]}" : "<html>").getBytes("UTF-8");
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		odd.start();
		ZRDApplication.getInstance().setRequestUrl("http://127.0.0.1:" + odd.getAddress().getPort() + "/");
		submit.performClick();
		// The <html> reply gives the parse-failure toast, and the latest dialog is closed.
		waitUntil(() -> "数据解析失败".equals(toast()) && submit.isEnabled());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A new create screen takes product 1's object and issue from this server.
		c = create(h, 0);
		assertEquals("白菜霉变", t(c, R.id.tvSampleObj) + t(c, R.id.tvSampleIssue));
		tap(c, R.id.rlSampleProduct);
		// The second product has no objects or issues here, so both fields are cleared.
		pick(1);
		assertEquals("", t(c, R.id.tvSampleObj) + t(c, R.id.tvSampleIssue));
		odd.stop(0);
		ZRDApplication.getInstance().setRequestUrl(url);
	}

	@Test
	public void detailChecksFieldsPreviewsDeleteAndFilledSlotIsReadOnly() throws Exception {
		SampleHistoryModel s = sheet("1");
		Intent it = new Intent().putExtra("pid", s.getId());
		// This screen opens directly with a pid and without a pushed location, so saving reports
		// an empty place.
		SampleGetInfoActivity g0 = Robolectric.buildActivity(SampleGetInfoActivity.class, it).setup().get();
		tap(g0, R.id.rel_add_menu, "地点为空");
		// Denying the third of the five requested permissions closes the screen.
		g0.onRequestPermissionsResult(1, shadowOf(g0).getLastRequestedPermission().requestedPermissions,
				new int[] { 0, 0, -1, 0, 0 });
		assertTrue(g0.isFinishing());

		feedLocation();
		SampleGetInfoActivity g = Robolectric.buildActivity(SampleGetInfoActivity.class, it).setup().get();
		waitUntil(() -> t(g, R.id.tvSampleLocAddr).length() > 0);
		// "3度" is rejected as a temperature, while "-3" passes, so the next check is for the
		// photo.
		type(g, R.id.tvSampleTemper, "3度");
		tap(g, R.id.rel_add_menu, "采样温度输入格式错误");
		type(g, R.id.tvSampleTemper, "-3");
		tap(g, R.id.rel_add_menu, "采样图片为空");
		File photo = takePhoto(g);
		tap(g, R.id.rel_add_menu, "采样视频为空");
		// Deleting from the photo preview removes the file, so saving asks for a photo again.
		assertTrue(preview(g, R.id.phontoImg, ImagePreviewActivity.class));
		assertFalse(photo.exists());
		tap(g, R.id.rel_add_menu, "采样图片为空");
		photo = takePhoto(g);
		File video = record(g, true);
		// A cancelled recording leaves the earlier video file in place.
		record(g, false);
		assertTrue(video.exists());
		assertTrue(preview(g, R.id.rel_video_img, VideoPlayerActivity.class));
		assertFalse(video.exists());
		tap(g, R.id.rel_add_menu, "采样视频为空");
		video = record(g, true);
		tap(g, R.id.rel_add_menu, "保存成功");

		ActivityController<SampleInfoActivity> ic = Robolectric.buildActivity(SampleInfoActivity.class,
				new Intent().putExtra("content", s)).setup();
		SampleInfoActivity info = ic.get();
		// "1+" is a count of 1, an empty label on the filled first slot, and + on the next free
		// slot.
		assertEquals("1+", t(info, R.id.tvSHisCount) + t(info, R.id.btnSInfo_1) + t(info, R.id.btnSInfo_2));
		// The third slot cannot be used while the second is empty.
		tap(info, R.id.btnSInfo_3, "请依次添加采样单信息");
		tap(info, R.id.btnSInfo_1);
		SampleGetInfoActivity r = next(info, SampleGetInfoActivity.class).get();
		// A filled record reopens with its saved values, its temperature field disabled, and a
		// photo preview that offers no delete.
		assertEquals("-3 纬度：37.496  经度：121.254", t(r, R.id.tvSampleTemper) + " " + t(r, R.id.tvSampleLitai));
		assertFalse(r.findViewById(R.id.tvSampleTemper).isEnabled());
		assertFalse(preview(r, R.id.phontoImg, ImagePreviewActivity.class));
		// Confirming the delete dialog closes the screen and removes both files, and the info
		// screen shows 0 and a free first slot.
		tap(r, R.id.btnDelete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(r::isFinishing);
		assertFalse(photo.exists() || video.exists());
		ic.pause().resume();
		assertEquals("0+", t(info, R.id.tvSHisCount) + t(info, R.id.btnSInfo_1));
	}

	private static String t(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Only when a text is given is the latest toast compared; there is no wait, so the click must
	 * have shown the toast already.
	 */
	private static void tap(Activity a, int id, String... toastShown) {
		a.findViewById(id).performClick();
		if (toastShown.length > 0) {
			assertEquals(toastShown[0], toast());
		}
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static CharSequence[] items() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
	}

	private static void pick(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * Waits for a started intent, checks its target class, then builds and sets up that activity;
	 * getNextStartedActivity consumes the intent, so the next call sees the following one.
	 */
	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/**
	 * The create screen's loading dialog must close before a product is picked; a negative product
	 * leaves it unpicked.
	 */
	private static SampleCreateActivity create(SampleHistoryActivity h, int product) {
		tap(h, R.id.ll_newsample);
		SampleCreateActivity c = next(h, SampleCreateActivity.class).get();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		if (product >= 0) {
			tap(c, R.id.rlSampleProduct);
			pick(product);
		}
		return c;
	}

	private static void feedLocation() {
		Context app = RuntimeEnvironment.getApplication();
		Location loc = new Location("gps");
		loc.setLatitude(37.4962);
		loc.setLongitude(121.2541);
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(loc);
	}

	/** The host's geocoder: every Geocoder the app makes finds this address. */
	@Implements(Geocoder.class)
	public static class HostGeocoder {
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Ignores the coordinates and maxResults, and always returns this one address.
			Address addr = new Address(Locale.CHINA);
			addr.setAddressLine(0, "福山区河滨路1号");
			return Collections.singletonList(addr);
		}
	}

	// the camera's part
	private static File takePhoto(Activity g) throws IOException {
		tap(g, R.id.photo_menu);
		// Takes the intent passed to startActivityForResult, writes a JPEG where EXTRA_OUTPUT
		// points, then returns RESULT_OK with no data.
		Intent i = shadowOf(g).getNextStartedActivityForResult().intent;
		File f = file(((Uri) i.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(g).receiveResult(i, Activity.RESULT_OK, null);
		return f;
	}

	// VideoRecord's part
	private static File record(Activity g, boolean ok) throws IOException {
		tap(g, R.id.video_menu);
		// The recorder must be VideoRecord; a file is written at VIDEOPATH only when ok, and null
		// is returned on cancel.
		Intent i = shadowOf(g).getNextStartedActivityForResult().intent;
		assertEquals(VideoRecord.class.getName(), i.getComponent().getClassName());
		File f = ok ? file(i.getStringExtra("VIDEOPATH")) : null;
		shadowOf(g).receiveResult(i, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
		return f;
	}

	/** Taps 删除 if the preview offers it. */
	private static boolean preview(Activity g, int id, Class<? extends BaseActivity> cls) {
		g.findViewById(id).performClick();
		// Builds the preview from its intent; if tv_add_menu is hidden it returns false without
		// pressing anything.
		Intent i = shadowOf(g).getNextStartedActivityForResult().intent;
		BaseActivity p = Robolectric.buildActivity(cls, i).setup().get();
		if (p.tv_add_menu.getVisibility() != View.VISIBLE) {
			return false;
		}
		p.tv_add_menu.performClick();
		assertTrue(p.isFinishing());
		// The preview's result code is handed back to the screen that opened it.
		shadowOf(g).receiveResult(i, shadowOf(p).getResultCode(), null);
		return true;
	}

	private static SampleHistoryModel sheet(String user) {
		// Saves a history row for the given user with object 1002 and product 1; the id read later
		// is the one the save assigns.
		SampleHistoryModel s = new SampleHistoryModel();
		s.setSampleUserId(user);
		s.setSampleObjId("1002");
		s.setSampleProductId("1");
		DB.getDb(RuntimeEnvironment.getApplication()).save(s);
		return s;
	}

	private static File file(String path) throws IOException {
		File f = new File(path);
		// Parent folders are created, then a 40x30 JPEG at quality 90 is written, so the file
		// exists and holds an image.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}
}
