/*
 * Robolectric tests for the warning screens: the list, a warning's detail, the review form and the
 * review report. The screens are driven by clicks and dialog picks, and their state is read back
 * from adapters and views. The tests that point the request URL at a closed port or at a canned
 * answer call TestSupport.pointAppAtServers in finally, so later tests use the normal servers
 * again. The helpers unwrap the list's HeaderViewListAdapter. reload waits for a new adapter, and
 * loadMore taps the footer and waits for its text to read 查看更多 again.
 */
package com.welvinex.fsclz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvinex.fsclz.activity.DataWarningInTime;
import com.welvinex.fsclz.activity.DataWarningNewActivity;
import com.welvinex.fsclz.activity.DataWarningReview;
import com.welvinex.fsclz.activity.DataWarningToReview;
import com.welvinex.fsclz.activity.MainActivity;
import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.model.ComWarningModel;
import com.welvinex.fsclz.service.ZRDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** 检测预警: the warning list, a warning's detail, its review form and a review's report (user haiyang, dept 200). */
@RunWith(RobolectricTestRunner.class)
public class DataWarningTest {

	@Test
	public void reviewingAWarningMovesItFromUnreviewedToReviewed() throws Exception {
		DataWarningNewActivity list = openList("haiyang");
		ListView lv = list.findViewById(R.id.lv_data_warning);
		assertEquals("[20001, 20002]", ids(lv));
		View row = row(lv, 0);
		assertEquals("海阳检测站|有机磷和氨基甲酸酯类农药|白菜|疑似阳性", text(row, R.id.tvWarnPoint) + "|"
				+ text(row, R.id.tvWarnItem) + "|" + text(row, R.id.tvWarnObj) + "|" + text(row, R.id.tvWarnResult));
		// Only the format is checked, because the time value depends on the data.
		assertTrue(text(row, R.id.tvWarnDate).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(color(list, R.color.orange), color(row));

		row.performClick();
		DataWarningInTime detail = TestSupport.next(list, DataWarningInTime.class);
		TestSupport.waitUntil(() -> text(detail, R.id.tvTicSampleNo).length() > 0);
		assertEquals("疑似阳性|20001|FS30001|白菜|海阳东村|有机磷和氨基甲酸酯类农药|酶抑制率法速测卡|海阳检测站|陈刚",
				texts(detail, R.id.tvTicResult, R.id.tvTicOrderid, R.id.tvTicSampleNo, R.id.tvTicObjectName,
						R.id.tvTicFromArea, R.id.tvTicItem, R.id.tvTicChkFun, R.id.tvTicCompany, R.id.tvTicPerson));
		assertEquals(text(row, R.id.tvWarnDate), text(detail, R.id.tvTicDate));

		detail.findViewById(R.id.rlTicToReview).performClick();
		DataWarningToReview form = TestSupport.next(detail, DataWarningToReview.class);
		assertEquals("陈刚", text(form, R.id.tvToReviewUser));
		form.findViewById(R.id.btnToReview).performClick();
		assertEquals("请完善复核单", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.rlToReviewFun).performClick();
		// The method dialog must offer four choices.
		assertEquals(4, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		fill(form, 3, 1, 0, "复检未检出");
		form.findViewById(R.id.btnToReview).performClick();
		// A successful submission finishes the form.
		TestSupport.waitUntil(form::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// back on the list, which reloads as it resumes
		Instrumentation in = ReflectionHelpers.getField(list, "mInstrumentation");
		// Pausing first makes the resume a real lifecycle step, and that step is what makes the
		// list reload.
		in.callActivityOnPause(list);
		reload(lv, () -> in.callActivityOnResume(list));
		assertEquals("[20002]", ids(lv));
		// Review state item 1 lists reviewed records. Each row's result colour follows its result.
		reload(lv, () -> pick(list.findViewById(R.id.et_warning_fuhestate), 1));
		assertEquals("[20001, 20003]", ids(lv));
		assertEquals(color(list, R.color.green_res), color(row(lv, 0)));
		assertEquals(color(list, R.color.red), color(row(lv, 1)));

		row(lv, 0).performClick();
		DataWarningReview report = TestSupport.next(list, DataWarningReview.class);
		TestSupport.waitUntil(() -> text(report, R.id.tvReviewPerson).length() > 0);
		assertEquals("阴性|陈刚|气相色谱法(实验室)|样品基质干扰|复检未检出", texts(report, R.id.tvReviewResult,
				R.id.tvReviewPerson, R.id.tvReviewFun, R.id.tvReviewCase, R.id.tvReviewCaseDesc));
		// The report shows the same date that the form showed.
		assertEquals(text(form, R.id.tvToReviewDate), text(report, R.id.tvReviewDate));
	}

	@Test
	public void listGivesTenAPageAndAFilterStartsAgainAtPageOne() throws Exception {
		DataWarningNewActivity list = openList("admin");
		ListView lv = list.findViewById(R.id.lv_data_warning);
		// The first page holds ten rows, and a load more adds the three that remain.
		assertEquals(10, rows(lv).size());
		loadMore(lv);
		assertEquals(13, rows(lv).size());
		assertEquals("10055", rows(lv).get(12).getDetectId());
		// Clearing the toasts first means the check below sees only this load's toast.
		ShadowToast.reset();
		loadMore(lv);
		// A load past the last page gives a toast and adds no rows.
		assertEquals("未查询到相关数据", ShadowToast.getTextOfLatestToast());
		assertEquals(13, rows(lv).size());

		// Each filter loads from page one again, replacing the adapter.
		reload(lv, () -> pick(list.findViewById(R.id.et_warning_produce), 2));
		assertEquals("[10008, 10035, 10038, 10041]", ids(lv));
		reload(lv, () -> pick(list.findViewById(R.id.et_warning_fuhestate), 1));
		assertEquals("[10005, 10014, 10050, 10044, 10047]", ids(lv));
		for (ComWarningModel m : rows(lv)) {
			assertEquals("1|2", m.getReviewFlag() + "|" + m.getProduct());
		}
	}

	@Test
	public void aLoadMoreWithoutNetworkOrRefusedStopsAndItsPageIsAskedAgain() throws Exception {
		DataWarningNewActivity list = openList("admin");
		ListView lv = list.findViewById(R.id.lv_data_warning);
		TestSupport.withoutNetwork(() -> {
			loadMore(lv);
			assertEquals("网络连接失败，请检查网络！！", ShadowToast.getTextOfLatestToast());
		});
		try {
			ZRDApplication.getInstance().setRequestUrl(TestSupport.answering("{\"code\":\"0\"}"));
			// A reply with code 0 ends the load with 查询失败.
			loadMore(lv); // the footer stops
			assertEquals("查询失败", ShadowToast.getTextOfLatestToast());
			TestSupport.pointAppAtServers();
			// The retry asks for the same page again, so row 12 is 10055 and nothing was skipped.
			loadMore(lv);
			assertEquals("10055", rows(lv).get(12).getDetectId());
			// "result":null for a new filter: no rows, not the previous filter's
			ZRDApplication.getInstance().setRequestUrl(TestSupport.answering("{\"code\":\"1\",\"result\":null}"));
			reload(lv, () -> pick(list.findViewById(R.id.et_warning_produce), 2));
			assertTrue(rows(lv).isEmpty());
		} finally {
			TestSupport.pointAppAtServers();
		}
	}

	@Test
	public void reviewFormSendsOnlyWhenCompleteAndStaysOpenWhenRefused() throws Exception {
		TestSupport.login("haiyang", "123456");
		// The extras provide the names and ids that the form's dialogs list, and the record it
		// reviews.
		Intent it = new Intent(ZRDApplication.getInstance(), DataWarningToReview.class)
				.putExtra("regname", new String[] { "酶抑制率法速测卡", "胶体金试纸条" }).putExtra("regid", new String[] { "1", "2" })
				.putExtra("resname", new String[] { "初检操作失误" }).putExtra("resid", new String[] { "1" })
				.putExtra("detectId", "20003").putExtra("product", "3");
		try {
			// A send to this closed URL would end in 提交失败, so a toast still reading 请完善复核单 shows
			// that nothing was sent.
			ZRDApplication.getInstance().setRequestUrl(closedUrl());
			// each field left empty in turn: nothing is sent (a send would end in 提交失败)
			int[][] picks = { { -1, 0, 0 }, { 1, -1, 0 }, { 1, 0, -1 }, { 1, 0, 0 } };
			DataWarningToReview form = null;
			for (int[] p : picks) {
				form = Robolectric.buildActivity(DataWarningToReview.class, it).setup().get();
				// The reference check gives the last pick set, with all three chosen, an empty
				// description.
				fill(form, p[0], p[1], p[2], p == picks[3] ? "" : "说明");
				form.findViewById(R.id.btnToReview).performClick();
				// The sleep gives a request thread, if one was started, time to fail before the
				// toast is read.
				Thread.sleep(300);
				TestSupport.waitUntil(() -> true);
				assertEquals("请完善复核单", ShadowToast.getTextOfLatestToast());
			}
			DataWarningToReview complete = form;
			// The -1 values keep the earlier picks, so only the description is filled in here.
			fill(complete, -1, -1, -1, "说明");
			complete.findViewById(R.id.btnToReview).performClick();
			TestSupport.waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(complete.isFinishing());

			TestSupport.pointAppAtServers();
			complete.findViewById(R.id.btnToReview).performClick();
			// The server refuses a record it holds as already reviewed, and the form stays open.
			TestSupport.waitUntil(() -> "该检测已复核".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(complete.isFinishing());
		} finally {
			TestSupport.pointAppAtServers();
		}
	}

	@Test
	public void screensSayWhenARecordIsMissingOrTheServerIsDown() throws Exception {
		MainActivity main = TestSupport.login("haiyang", "123456");
		// An unknown detect id gives a toast, and the review button then refuses to open the form.
		DataWarningInTime unknown = detail(DataWarningInTime.class, "1", "99999");
		TestSupport.waitUntil(() -> "未找到该检测记录".equals(ShadowToast.getTextOfLatestToast()));
		unknown.findViewById(R.id.rlTicToReview).performClick();
		assertEquals("尚无检测数据需要复核", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(unknown).getNextStartedActivity());

		DataWarningReview notReviewed = detail(DataWarningReview.class, "2", "20002");
		// The check waits for the loading dialog to close, then expects the unreviewed record's
		// result to be blank.
		TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(notReviewed, R.id.tvReviewResult));
		try {
			ZRDApplication.getInstance().setRequestUrl(closedUrl());
			ShadowToast.reset();
			detail(DataWarningInTime.class, "2", "20002");
			TestSupport.waitUntil(() -> "未查找到相关数据".equals(ShadowToast.getTextOfLatestToast()));

			main.findViewById(R.id.btn_warning).performClick();
			DataWarningNewActivity list = TestSupport.next(main, DataWarningNewActivity.class);
			// A list opened while requests fail shows a toast and no rows.
			TestSupport.waitUntil(() -> "获取更多数据失败".equals(ShadowToast.getTextOfLatestToast()));
			ListView lv = list.findViewById(R.id.lv_data_warning);
			assertTrue(rows(lv).isEmpty());
			ShadowToast.reset();
			pick(list.findViewById(R.id.et_warning_produce), 1);
			TestSupport.waitUntil(() -> "未查找到相关数据".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			TestSupport.pointAppAtServers();
		}
	}

	/** Logs in, taps 检测预警 and waits for the list's first page. */
	private static DataWarningNewActivity openList(String user) throws Exception {
		MainActivity main = TestSupport.login(user, "123456");
		main.findViewById(R.id.btn_warning).performClick();
		DataWarningNewActivity list = TestSupport.next(main, DataWarningNewActivity.class);
		TestSupport.waitUntil(() -> !rows(list.findViewById(R.id.lv_data_warning)).isEmpty());
		return list;
	}

	/**
	 * This builds a ComWarningModel as the "content" extra and starts the screen directly, without
	 * going through the list.
	 */
	private static <T extends Activity> T detail(Class<T> cls, String product, String detectId) {
		ComWarningModel m = new ComWarningModel();
		m.setProduct(product);
		m.setDetectId(detectId);
		m.setResultName("疑似阳性");
		Intent it = new Intent(ZRDApplication.getInstance(), cls).putExtra("content", m);
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	/** Picks method, reason and result by index (-1 leaves it as it is) and types the description. */
	private static void fill(DataWarningToReview form, int fun, int reason, int result, String desc) {
		int[] rl = { R.id.rlToReviewFun, R.id.rlToReviewCase, R.id.rlToReviewResult };
		int[] tv = { R.id.tvToReviewFun, R.id.tvToReviewCase, R.id.tvToReviewResult };
		int[] at = { fun, reason, result };
		// The picks are made in order: method, reason, then result. The description is always
		// replaced, so "" clears it.
		for (int i = 0; i < 3; i++) {
			if (at[i] >= 0) {
				pick(form.findViewById(rl[i]), at[i]);
			}
		}
		((TextView) form.findViewById(R.id.etToReviewCaseDesc)).setText(desc);
	}

	private static void pick(View field, int item) {
		field.performClick();
		// The item is clicked in the most recently shown AlertDialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static List<ComWarningModel> rows(ListView lv) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
		List<ComWarningModel> l = new ArrayList<>();
		// Header and footer rows are left out. A missing adapter or wrapped adapter gives an empty
		// list.
		for (int i = 0; a != null && a.getWrappedAdapter() != null && i < a.getWrappedAdapter().getCount(); i++) {
			l.add((ComWarningModel) a.getWrappedAdapter().getItem(i));
		}
		return l;
	}

	private static String ids(ListView lv) {
		List<String> l = new ArrayList<>();
		for (ComWarningModel m : rows(lv)) {
			l.add(m.getDetectId());
		}
		return l.toString();
	}

	/** A row as the ListView gets it from the app's adapter. */
	private static View row(ListView lv, int i) {
		// The index is shifted by the header count, and a null convertView makes the adapter build
		// a fresh row.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	private static void reload(ListView lv, Runnable action) {
		// Identity is compared, so this passes only when the screen sets a new adapter, not when
		// it updates the old one.
		Object before = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		action.run();
		TestSupport.waitUntil(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() != before);
	}

	private static void loadMore(ListView lv) {
		// The footer is the last item of the wrapping adapter, and its first child is the TextView
		// that is tapped.
		TextView more = (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
		more.performClick();
		// The text going back to 查看更多 marks the end of the load, whether it succeeded or failed.
		TestSupport.waitUntil(() -> "查看更多".contentEquals(more.getText()));
	}

	private static String closedUrl() throws Exception {
		// The port is bound on loopback and released when the try ends, leaving a URL where
		// nothing listens.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return "http://127.0.0.1:" + s.getLocalPort() + "/fsclz/";
		}
	}

	private static int color(Activity a, int id) {
		return a.getResources().getColor(id);
	}

	private static int color(View row) {
		return ((TextView) row.findViewById(R.id.tvWarnResult)).getCurrentTextColor();
	}

	private static String text(Object in, int id) {
		// in may be an Activity or a row View, and either way the id is looked up inside it.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static String texts(Activity a, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			// The texts are joined with "|", with no separator before the first one.
			b.append(b.length() > 0 ? "|" : "").append(text(a, id));
		}
		return b.toString();
	}
}
