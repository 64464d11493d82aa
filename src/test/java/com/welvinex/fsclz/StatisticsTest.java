/*
 * Tests the statistics screen and the per-unit report against the API server: the day/month
 * switch, the product and date pickers, per-unit counts and pass rates, paged report rows,
 * pull-to-refresh, and whether a failure clears the screen or keeps the page for a retry.
 * assertScreen computes the expected figures from stubs/server/data/api.json and checks every row
 * and counter against them. Screen changes are synchronised by await, which waits for a new
 * CustomProgress dialog to close. Requested URLs are read back from the ZRDUtils log with
 * LogUtils.isDebug set.
 */
package com.welvinex.fsclz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvinex.fsclz.activity.*;
import com.welvinex.fsclz.model.LoginModel;
import com.welvinex.fsclz.model.StatisticDataModel;
import com.welvinex.fsclz.model.StatisticReportModel;
import com.welvinex.fsclz.service.CacheData;
import com.welvinex.fsclz.service.Constant;
import com.welvinex.fsclz.service.ZRDApplication;
import com.welvinex.fsclz.utils.CustomProgress;
import com.welvinex.fsclz.utils.LogUtils;
import com.welvinex.fsclz.widget.ComListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.FileReader;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	/**
	 * Taken once, so every expected date in a run uses the same day.
	 */
	private static final LocalDate TODAY = LocalDate.now();
	private static final String SUM = "检测总量(个)";

	@Test
	public void statisticsByDayMonthProductAndAUnitsPagedReport() throws Exception {
		MainActivity main = TestSupport.login("admin", "123456");
		main.findViewById(R.id.btn_statistic).performClick();
		DataStatisticNewActivity st = TestSupport.next(main, DataStatisticNewActivity.class);
		// With a null action, await only waits for the first load's progress dialog to close.
		await(null);
		assertScreen(st, "", TODAY, TODAY, TODAY + SUM);

		TextView sw = st.findViewById(R.id.tvSwitch);
		// The month report runs from the 1st to the month's last day, and its label is yyyy-MM.
		await(sw::performClick);
		assertEquals("月报表", sw.getText().toString());
		assertScreen(st, "", TODAY.withDayOfMonth(1), TODAY.withDayOfMonth(TODAY.lengthOfMonth()),
				TODAY.toString().substring(0, 7) + SUM);
		await(sw::performClick);
		assertEquals("日报表", sw.getText().toString());
		assertScreen(st, "", TODAY, TODAY, TODAY + SUM);

		st.findViewById(R.id.tvProduct).performClick();
		AlertDialog products = ShadowAlertDialog.getLatestAlertDialog();
		// The product dialog lists every entry of Constant.strProduces.
		assertEquals(Constant.strProduces.length, shadowOf(products).getItems().length);
		// Item 1 filters the figures on product "1".
		await(() -> shadowOf(products).clickOnItem(1));
		assertScreen(st, "1", TODAY, TODAY, TODAY + SUM);

		LocalDate day = TODAY.minusDays(2);
		pickDate(st, day, false);
		assertScreen(st, "1", day, day, day + SUM);
		await(sw::performClick);
		// In month mode the picker hides its day field, and 2020-03-20 widens to the range March 1
		// to 31.
		pickDate(st, LocalDate.of(2020, 3, 20), true);
		assertScreen(st, "1", LocalDate.of(2020, 3, 1), LocalDate.of(2020, 3, 31), "2020-03" + SUM);

		ListView units = st.findViewById(R.id.lvStatisticData);
		// The row for unit 103 is searched for rather than taken from a fixed position.
		int row = 0;
		while (!((StatisticDataModel) units.getAdapter().getItem(row)).getDeptId().equals("103")) {
			row++;
		}
		LogUtils.isDebug = true; // the report logs each URL it asks
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger, not keys
		units.performItemClick(null, row, row);
		DataStatisticReportActivity rep = TestSupport.next(st, DataStatisticReportActivity.class);
		await(null);
		assertEquals("月报表", text(rep, R.id.title));
		assertEquals("西乡检测站", text(rep, R.id.tvRepDeptName));
		assertEquals("农产品", text(rep, R.id.tvRepProductName));
		ComListView lv = rep.findViewById(R.id.lvStatisticReport);
		assertRows(lv, 10);
		// The first page is asked for as page 1 with size 10.
		assertTrue(lastUrl().contains("deptid=103&start=2020-03-01&end=2020-03-31&product=1&page=1&size=10"));
		View row0 = rows(lv).getView(0, null, lv);
		assertEquals("阴性", text(row0, R.id.tvReportChkResult));
		assertEquals("无需复核", text(row0, R.id.tvReportReviewState));

		TextView footer = footer(lv);
		// Page 2 adds two rows (10 + 2 = 12), running from March 12 down to March 1.
		footer.performClick();
		TestSupport.waitUntil(() -> rows(lv).getCount() == 12);
		assertRows(lv, 12);
		for (int i = 0; i < 2; i++) { // an empty page is rolled back: page 3 again, not 4
			// Old toasts are cleared so the wait sees the one from this tap.
			ShadowToast.reset();
			footer.performClick();
			TestSupport.waitUntil(() -> "未查询到相关数据".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(lastUrl().endsWith("page=3&size=10"));
			assertRows(lv, 12);
			assertEquals("查看更多", footer.getText().toString());
		}

		// A pull replaces the wrapped adapter and reloads page 1 with ten rows.
		Object before = rows(lv);
		pull(lv);
		TestSupport.waitUntil(() -> rows(lv) != before);
		assertRows(lv, 10);
		assertTrue(lastUrl().endsWith("page=1&size=10"));
	}

	@Test
	public void statisticsFailuresClearTheScreenAndAUnitListsItself() throws Exception {
		MainActivity main = TestSupport.login("nanwan", "654321");
		main.findViewById(R.id.btn_statistic).performClick();
		DataStatisticNewActivity st = TestSupport.next(main, DataStatisticNewActivity.class);
		await(null);
		assertScreen(st, "", TODAY, TODAY, TODAY + SUM); // unit 104 alone

		// Against the closed port, switching shows the query-failed toast and sets the sum, the
		// counters and the list to zero.
		ZRDApplication.getInstance().setRequestUrl(closedUrl());
		await(() -> st.findViewById(R.id.tvSwitch).performClick());
		assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(st, R.id.tvSum));
		assertEquals("疑似阳性数量:0", text(st, R.id.tvNeutral));
		assertEquals(0, ((ListView) st.findViewById(R.id.lvStatisticData)).getAdapter().getCount());

		TestSupport.pointAppAtServers();
		ListView lv = st.findViewById(R.id.lvStatisticData);
		await(() -> st.findViewById(R.id.tvSwitch).performClick());
		assertEquals(1, lv.getAdapter().getCount());
		// Code 1 with a null result is expected to empty the screen, as when there is no data.
		ZRDApplication.getInstance().setRequestUrl(TestSupport.answering("{\"code\":\"1\",\"result\":null}"));
		await(() -> st.findViewById(R.id.tvSwitch).performClick()); // the literal null: no data
		assertEquals("0", text(st, R.id.tvSum));
		assertEquals(0, lv.getAdapter().getCount());

		TestSupport.pointAppAtServers();
		// Department 999 is not in the data, so a new statistics screen reports it as missing.
		CacheData.loginInfo = new Gson().fromJson("{deptid:999}", LoginModel.class);
		Robolectric.buildActivity(DataStatisticNewActivity.class).setup();
		await(null);
		assertEquals("部门不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reportFailuresKeepThePageToRetry() throws Exception {
		TestSupport.startServers();
		LogUtils.isDebug = true;
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // footer taps keep the list at its top
		// Against the closed port, the first load shows the not-found toast and no rows.
		ZRDApplication.getInstance().setRequestUrl(closedUrl());
		Intent it = new Intent(ZRDApplication.getInstance(), DataStatisticReportActivity.class)
				.putExtra("report_type", Constant.ReportType.MONTH).putExtra("start_day", "2020-03-01")
				.putExtra("end_day", "2020-03-31").putExtra("pid", "1").putExtra("deptid", "103");
		ComListView lv = Robolectric.buildActivity(DataStatisticReportActivity.class, it).setup().get()
				.findViewById(R.id.lvStatisticReport);
		await(null);
		assertEquals("未查找到相关数据", ShadowToast.getTextOfLatestToast());
		assertRows(lv, 0);

		TestSupport.pointAppAtServers();
		// A pull still works on the empty list and loads page 1.
		pull(lv);
		TestSupport.waitUntil(() -> rows(lv).getCount() == 10);
		TestSupport.withoutNetwork(() -> {
			footer(lv).performClick();
			TestSupport.waitUntil(() -> "网络连接失败，请检查网络！！".equals(ShadowToast.getTextOfLatestToast()));
		});
		// The failed load asked for page 2 and left the ten rows.
		ZRDApplication.getInstance().setRequestUrl(closedUrl());
		footer(lv).performClick();
		TestSupport.waitUntil(() -> "获取更多数据失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(lastUrl().endsWith("page=2&size=10"));
		assertRows(lv, 10);
		TestSupport.pointAppAtServers();
		// The retry asks for page 2 again rather than page 3, bringing the list to 12.
		footer(lv).performClick();
		TestSupport.waitUntil(() -> rows(lv).getCount() == 12);
		assertTrue(lastUrl().endsWith("page=2&size=10"));
		// A null result on refresh empties the list.
		ZRDApplication.getInstance().setRequestUrl(TestSupport.answering("{\"code\":\"1\",\"result\":null}"));
		pull(lv);
		TestSupport.waitUntil(() -> rows(lv).getCount() == 0);

		TestSupport.pointAppAtServers();
		// For department 999, both the first load and a footer tap report the missing department,
		// and the footer goes back to its view-more label.
		ComListView none = Robolectric.buildActivity(DataStatisticReportActivity.class, it.putExtra("deptid", "999"))
				.setup().get().findViewById(R.id.lvStatisticReport);
		await(null);
		assertEquals("部门不存在", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		footer(none).performClick();
		TestSupport.waitUntil(() -> "部门不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("查看更多", footer(none).getText().toString());
	}

	/** Runs the action, waits until the progress dialog it opens has closed. */
	private static void await(Runnable action) {
		// before is taken ahead of the action, so only a dialog the action opens counts as new;
		// with no action it is null, and any closed CustomProgress will do.
		Dialog before = action == null ? null : ShadowDialog.getLatestDialog();
		if (action != null) {
			action.run();
		}
		TestSupport.waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != before && d instanceof CustomProgress && !d.isShowing();
		});
	}

	private static void pickDate(Activity st, LocalDate day, boolean monthOnly) {
		st.findViewById(R.id.tvDate).performClick();
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		DatePicker dp = (DatePicker) shadowOf(dlg).getView();
		// The picker must open on today's day of month; updateDate takes 0-based months, hence the
		// -1.
		assertEquals(TODAY.getDayOfMonth(), dp.getDayOfMonth());
		View dayField = dp.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
		// The system day field is hidden only in month mode.
		assertEquals(monthOnly ? View.GONE : View.VISIBLE, dayField.getVisibility());
		dp.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		await(() -> dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
	}

	/** Rows and counters against api.json's records of the units under the user's department. */
	private static void assertScreen(Activity st, String product, LocalDate from, LocalDate to, String date)
			throws Exception {
		// The file path is relative to the working directory.
		JsonObject data = JsonParser.parseReader(new FileReader("stubs/server/data/api.json")).getAsJsonObject();
		// The units are the departments whose parentId is the user's department; a department with
		// no children stands alone.
		String top = CacheData.loginInfo.getDeptid();
		List<String> units = new ArrayList<>();
		for (JsonElement d : data.getAsJsonArray("departments")) {
			if (str(d, "parentId").equals(top)) {
				units.add(str(d, "deptId"));
			}
		}
		if (units.isEmpty()) {
			units.add(top);
		}
		ListView lv = st.findViewById(R.id.lvStatisticData);
		assertEquals(units.size(), lv.getAdapter().getCount());
		int[] all = new int[5]; // sum, zc, wfh, yfh, yx
		for (int i = 0; i < units.size(); i++) {
			int[] n = new int[5];
			for (JsonElement r : data.getAsJsonArray("records")) {
				// A record has either an absolute date, whose first 10 characters are yyyy-MM-dd,
				// or daysAgo counted back from TODAY.
				LocalDate d = r.getAsJsonObject().has("date") ? LocalDate.parse(str(r, "date").substring(0, 10))
						: TODAY.minusDays(Long.parseLong(str(r, "daysAgo")));
				// Both bounds are inclusive, and an empty product matches every record.
				if (str(r, "deptId").equals(units.get(i)) && !d.isBefore(from) && !d.isAfter(to)
						&& (product.isEmpty() || product.equals(str(r, "product")))) {
					n[0]++;
					// Each matching record counts once in slot 0 and once in its outcome slot, in
					// the order zc, wfh, yfh, yx.
					n[1 + List.of("zc", "wfh", "yfh", "yx").indexOf(str(r, "outcome"))]++;
				}
			}
			for (int k = 0; k < 5; k++) {
				all[k] += n[k];
			}
			assertEquals(units.get(i), ((StatisticDataModel) lv.getAdapter().getItem(i)).getDeptId());
			View v = lv.getAdapter().getView(i, null, lv);
			assertEquals(n[0] + "", text(v, R.id.tvStatisticItemAllSum));
			assertEquals(n[2] + "", text(v, R.id.tvStatisticItemYSYXSum));
			// The pass rate is zc plus yfh over the total, to one decimal, or 0 with no records: 3
			// zc and 1 yfh out of 8 give 50.0%.
			assertEquals(String.format(Locale.ROOT, "%.1f%%", n[0] == 0 ? 0 : (n[1] + n[3]) * 100.0 / n[0]),
					text(v, R.id.tvStatisticItemHGL));
		}
		assertEquals(date, text(st, R.id.tvDate));
		assertEquals(all[0] + "", text(st, R.id.tvSum));
		// Negative is zc plus yfh, neutral is wfh and positive is yx, each summed over the units.
		assertEquals("阴性数量:" + (all[1] + all[3]), text(st, R.id.tvNegative));
		assertEquals("疑似阳性数量:" + all[2], text(st, R.id.tvNeutral));
		assertEquals("阳性数量:" + all[4], text(st, R.id.tvPositive));
	}

	private static String str(JsonElement o, String key) {
		return o.getAsJsonObject().get(key).getAsString();
	}

	private static String text(Object in, int id) {
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static ListAdapter rows(ComListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** 103's records of March 2020, newest first. */
	private static void assertRows(ComListView lv, int n) {
		assertEquals(n, rows(lv).getCount());
		for (int i = 0; i < n; i++) {
			// Row i is dated March (12 - i) at 10:00, so twelve rows run from the 12th down to the
			// 1st.
			assertEquals(String.format("2020-03-%02d 10:00:00", 12 - i),
					((StatisticReportModel) rows(lv).getItem(i)).getDetectdate());
		}
	}

	/**
	 * The footer is the adapter's last view, and its first child holds the view-more or loading
	 * label.
	 */
	private static TextView footer(ComListView lv) {
		ListAdapter a = lv.getAdapter();
		return (TextView) ((ViewGroup) a.getView(a.getCount() - 1, null, lv)).getChildAt(0);
	}

	/** Drags the list down past its header's height and lets go. */
	private static void pull(ComListView lv) {
		int[] acts = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			// Every event has time 0 and x 10, and y runs 0, 150, 300, 300, a 300 px drag;
			// onTouchEvent is called directly rather than dispatched.
			lv.onTouchEvent(MotionEvent.obtain(0, 0, acts[i], 10, Math.min(i, 2) * 150, 0));
		}
	}

	private static String lastUrl() {
		String url = null;
		// Keeps the last ZRDUtils entry that starts with url=, or null if there is none.
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("ZRDUtils")) {
			url = l.msg.startsWith("url=") ? l.msg : url;
		}
		return url;
	}

	private static String closedUrl() throws Exception {
		// The socket closes as the try exits, so nothing listens on the port in the returned URL.
		try (ServerSocket s = new ServerSocket(0)) {
			return "http://127.0.0.1:" + s.getLocalPort() + "/fsclz/";
		}
	}
}
