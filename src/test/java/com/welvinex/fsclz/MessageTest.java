/*
 * Drives the message centre and the all-news list under Robolectric, against the configured API
 * server and against an in-process HttpServer whose replies each test can switch. It checks paging
 * by footer taps, pull-to-refresh, opening a tapped row in the detail screen, and the toasts shown
 * at the end of data, on failed requests and on empty or malformed pages. Each test logs in
 * through TestSupport, presses a main-menu button and takes the started activity from next. List
 * contents are read by unwrapping the ComListView's HeaderViewListAdapter. The static seen field
 * links successive says calls, so each call waits for a toast newer than the last one matched.
 */
package com.welvinex.fsclz;

import static com.welvinex.fsclz.TestSupport.next;
import static com.welvinex.fsclz.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;
import com.welvinex.fsclz.activity.AnnounceActivity;
import com.welvinex.fsclz.activity.AnnounceDetailActivity;
import com.welvinex.fsclz.activity.MainActivity;
import com.welvinex.fsclz.activity.MessageActivity;
import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.model.AnnounceModel;
import com.welvinex.fsclz.service.ZRDApplication;
import com.welvinex.fsclz.widget.ComListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	// news of type 1 seen from department 100, newest first (stubs/server/data/api.json)
	private static final String[] TYPE1 = { "关于开展年末农产品质量安全专项抽检的通知", "关于做好检测试剂入库登记的通知",
			"东镇检测站春节前检测时间安排", "关于调整快速检测结果上报方式的通知", "关于开展水产品药物残留监测的通知",
			"西乡检测站暂停受理送检的通知", "关于报送上半年检测工作总结的通知", "城关检测站检测人员持证上岗的通知" };

	@Test
	public void messageCentreShowsEachTypePagedAndOpensTheTappedRow() throws Exception {
		MainActivity main = TestSupport.login("admin", "123456");
		main.findViewById(R.id.btn_message).performClick();
		MessageActivity m = next(main, MessageActivity.class);
		ComListView l1 = list(m, R.id.message_list_first), l2 = list(m, R.id.message_list_sec),
				l3 = list(m, R.id.message_list_thr);
		// The three tabs load 5, 4 and 3 rows, so waiting for all three counts at once confirms
		// that every tab's first page has arrived, not only the visible one.
		waitUntil(() -> items(l1).size() == 5 && items(l2).size() == 4 && items(l3).size() == 3);
		assertEquals(Arrays.asList("通知公告", "工作动态", "政策法规"), Arrays.asList(text(m, R.id.message_tab1),
				text(m, R.id.message_tab2), text(m, R.id.message_tab3)));
		assertEquals(Arrays.asList(TYPE1).subList(0, 5), titles(l1));
		assertEquals("城关检测站完成本周蔬菜例行检测", titles(l2).get(0));
		assertEquals("《农产品质量安全法》修订要点解读", titles(l3).get(0));

		// A footer tap asks for page 2; TYPE1 holds eight items, so page 2 adds the last three (5
		// + 3 = 8).
		footer(l1).performClick();
		waitUntil(() -> items(l1).size() == 8);
		assertEquals(Arrays.asList(TYPE1), titles(l1));
		// Past item 8 there is nothing left, so this tap only brings the no-more-data toast and
		// the count stays at 8.
		footer(l1).performClick();
		says("已经没有数据了！！");
		assertEquals(8, items(l1).size());

		// A pull installs a new adapter instead of refilling the old one, so the identity check is
		// how the test knows the refresh landed; the list is then back to page 1 with five rows.
		ListAdapter before = l1.getAdapter();
		pull(l1);
		waitUntil(() -> l1.getAdapter() != before);
		assertEquals(Arrays.asList(TYPE1).subList(0, 5), titles(l1));

		// The header sits at position 0, so position 3 is the third row: items index 2 and
		// TYPE1[2].
		tap(l1, 3);
		detail(m, TYPE1[2], "东镇检测站", items(l1).get(2));
		// Tab 2 is selected before l2 is tapped; position 2 maps to items(l2) index 1.
		m.findViewById(R.id.message_tab2).performClick();
		tap(l2, 2);
		detail(m, "南湾水产检测站开展养殖户用药培训", "南湾水产检测站", items(l2).get(1));
	}

	@Test
	public void announceListPagesAllNewsAndOpensTheTappedRow() throws Exception {
		MainActivity main = TestSupport.login("admin", "123456");
		main.findViewById(R.id.btn_announce).performClick();
		AnnounceActivity a = next(main, AnnounceActivity.class);
		ComListView l = list(a, R.id.announce_list);
		// Pages hold five rows, so two footer taps bring the list to 10 and then 15; index 14 is
		// the last of the fifteen, and a fourth tap finds nothing.
		waitUntil(() -> items(l).size() == 5);
		assertEquals("关于开展年末农产品质量安全专项抽检的通知", titles(l).get(0));
		for (int n : new int[] { 10, 15 }) {
			footer(l).performClick();
			waitUntil(() -> items(l).size() == n);
		}
		assertEquals("城关检测站检测人员持证上岗的通知", titles(l).get(14));
		footer(l).performClick();
		says("已经没有数据了！！");
		// With the header at position 0, position 12 is items index 11.
		tap(l, 12);
		detail(a, "西乡检测站暂停受理送检的通知", "西乡检测站", items(l).get(11));
	}

	@Test
	public void withTheServerStoppedListsStopLoadingAndSaySo() throws Exception {
		MainActivity main = TestSupport.login("admin", "123456");
		main.findViewById(R.id.btn_message).performClick();
		MessageActivity m = next(main, MessageActivity.class);
		ComListView l = list(m, R.id.message_list_first);
		waitUntil(() -> items(l).size() == 5);
		stopServer();
		ListAdapter before = l.getAdapter();
		pull(l);
		says("获取更多数据失败");
		// Right after the tap the footer reads as loading; once the failure toast appears it is
		// back to the view-more label, and the row count is still 5.
		footer(l).performClick();
		assertEquals("加载中...", footer(l).getText().toString());
		says("获取更多数据失败");
		assertEquals("查看更多", footer(l).getText().toString());
		assertEquals(5, items(l).size());
		TestSupport.pointAppAtServers();
		footer(l).performClick(); // the failed page 2 is asked for again
		// Type 1 has eight items, so reaching 8 means the retry fetched page 2 again; a page 3
		// would have added nothing.
		waitUntil(() -> items(l).size() == 8);
		pull(l); // the header let go of its failed refresh, so a new pull works
		waitUntil(() -> l.getAdapter() != before);

		// A failed first load on a fresh screen shows a different toast (未查找到相关数据) from a failed
		// later page (获取更多数据失败).
		stopServer();
		main.findViewById(R.id.btn_message).performClick();
		next(main, MessageActivity.class);
		says("未查找到相关数据");
		main.findViewById(R.id.btn_announce).performClick();
		next(main, AnnounceActivity.class);
		says("未查找到相关数据");
	}

	/** A page that comes back empty, broken or not at all is asked for again by the next tap on the footer. */
	@Test
	public void anEmptyOrFailedPageIsAskedForAgain() throws Exception {
		MainActivity main = TestSupport.login("admin", "123456");
		// Port 0 lets the OS pick a free loopback port, which is read back from getAddress when
		// the request URL is built.
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// The handler runs on the server's own threads, hence the CopyOnWriteArrayList; mode is a
		// one-element array so the lambda sees the values the test sets later.
		List<String> pages = new CopyOnWriteArrayList<>();
		String[] mode = { "ok" };
		// A request with no query gets the message-type list (three types, or two in mode two); a
		// request with a query gets a page of up to five rows.
		s.createContext("/fsclz/", ex -> {
			String q = ex.getRequestURI().getQuery(), body = "{\"messageType\":[{\"typeid\":\"1\",\"typename\":\"A\"},"
					+ "{\"typeid\":\"2\",\"typename\":\"B\"}" + (mode[0].equals("two") ? "" : ",{\"typeid\":\"3\",\"typename\":\"C\"}") + "]}";
			if (q != null) {
				// Page and typeid are pulled out with regex replaces; the typeid can be empty, as
				// the all-news list sends it, so those log entries look like ":2".
				String page = q.replaceAll(".*page=(\\d+).*", "$1"), type = q.replaceAll(".*typeid=(\\d*).*", "$1");
				pages.add(type + ":" + page);
				StringBuilder rows = new StringBuilder();
				// Page 1 always gets five rows, but later pages get rows only in mode ok, so mode
				// empty sends an empty result array; the fifth row has no content key.
				for (int i = 0; i < 5 && (page.equals("1") || mode[0].equals("ok")); i++) {
					rows.append(i == 0 ? "" : ",").append("{\"title\":\"p" + page + "-" + i + (i == 4 ? "\"}" : "\",\"content\":\"c\"}"));
				}
				// Mode null sends a result of null, mode nocount leaves out the count key, and
				// every other mode sends count 20 with the rows.
				body = mode[0].equals("null") ? "{\"count\":20,\"result\":null}"
						: (mode[0].equals("nocount") ? "{" : "{\"count\":20,") + "\"result\":[" + rows + "]}";
			}
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		s.start();
		try {
			ZRDApplication.getInstance().setRequestUrl("http://127.0.0.1:" + s.getAddress().getPort() + "/fsclz/");
			main.findViewById(R.id.btn_message).performClick();
			Activity m = next(main, MessageActivity.class);
			main.findViewById(R.id.btn_announce).performClick();
			Activity a = next(main, AnnounceActivity.class);
			// Waiting on the third tab confirms that the three-type reply was used.
			waitUntil(() -> items(list(m, R.id.message_list_thr)).size() == 5);
			assertEquals(Arrays.asList("A", "B", "C"), Arrays.asList(text(m, R.id.message_tab1),
					text(m, R.id.message_tab2), text(m, R.id.message_tab3)));
			for (ComListView l : new ComListView[] { list(m, R.id.message_list_first), list(a, R.id.announce_list) }) {
				waitUntil(() -> items(l).size() == 5);
				// Each bad mode must leave the five rows in place, show the no-data toast and
				// restore the footer's view-more label.
				for (String bad : new String[] { "empty", "null", "nocount" }) {
					mode[0] = bad;
					footer(l).performClick();
					says("未查询到相关数据");
					assertEquals("查看更多", footer(l).getText().toString());
				}
				assertEquals(5, items(l).size());
				TestSupport.withoutNetwork(() -> { // no network for one tap
					footer(l).performClick();
					says("网络连接失败，请检查网络！！");
				});
				// Back in mode ok, the same page 2 fills rows 5 to 9, the first of them titled
				// p2-0.
				mode[0] = "ok";
				footer(l).performClick();
				waitUntil(() -> items(l).size() == 10);
				assertEquals("p2-0", titles(l).get(5));
			}
			// Five entries per list: page 1 from the first load, one page 2 each for empty, null
			// and nocount, and the final page 2 in mode ok; the tap with no network adds no entry.
			for (String type : new String[] { "1:", ":" }) { // the pages asked for, type 1 then all news
				assertEquals(Arrays.asList("1", "2", "2", "2", "2"), pages.stream().filter(p -> p.startsWith(type))
						.map(p -> p.substring(type.length())).collect(Collectors.toList()));
			}
			mode[0] = "two"; // a server with two message types
			main.findViewById(R.id.btn_message).performClick();
			Activity two = next(main, MessageActivity.class);
			// With only types 1 and 2 offered, the second tab still fills with five rows and is
			// labelled B.
			waitUntil(() -> items(list(two, R.id.message_list_sec)).size() == 5);
			assertEquals("B", text(two, R.id.message_tab2));
		} finally {
			s.stop(0);
		}
	}

	/**
	 * The last toast matched by says; it starts as null, so the first call accepts any toast with
	 * the right text.
	 */
	private static Toast seen;

	/** Waits for a new toast with this text. */
	private static void says(String text) {
		// Requiring a different Toast object stops a repeated text, such as two failure toasts in
		// a row, from matching the one already seen.
		waitUntil(() -> ShadowToast.getLatestToast() != seen && text.equals(ShadowToast.getTextOfLatestToast()));
		seen = ShadowToast.getLatestToast();
	}

	/** Points the app at a closed loopback port. */
	private static void stopServer() throws Exception {
		int port;
		// Try-with-resources closes the socket before the URL is set, so nothing listens on that
		// port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		ZRDApplication.getInstance().setRequestUrl("http://127.0.0.1:" + port + "/fsclz/");
	}

	private static ComListView list(Activity a, int id) {
		return (ComListView) a.findViewById(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns an empty list while no adapter is set; otherwise it unwraps the
	 * HeaderViewListAdapter so the header and footer rows are not counted.
	 */
	private static List<AnnounceModel> items(ComListView l) {
		List<AnnounceModel> out = new ArrayList<>();
		if (l.getAdapter() != null) {
			ListAdapter in = ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
			for (int i = 0; i < in.getCount(); i++) {
				out.add((AnnounceModel) in.getItem(i));
			}
		}
		return out;
	}

	private static List<String> titles(ComListView l) {
		List<String> out = new ArrayList<>();
		for (AnnounceModel m : items(l)) {
			out.add(m.getTitle());
		}
		return out;
	}

	/**
	 * The footer is the adapter's last view, and its first child is the TextView whose label
	 * switches between view-more and loading.
	 */
	private static TextView footer(ComListView l) {
		ListAdapter a = l.getAdapter();
		return (TextView) ((ViewGroup) a.getView(a.getCount() - 1, null, l)).getChildAt(0);
	}

	/** A finger dragged 400 px down the list from its top, then lifted. */
	private static void pull(ComListView l) {
		// Four events 50 ms apart at x 50 and y 10, 200, 410 and 410, all sharing downTime t.
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		int[] ys = { 10, 200, 410, 410 };
		for (int i = 0; i < actions.length; i++) {
			l.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0));
		}
	}

	/** Taps the row at a list position (the header is position 0). */
	private static void tap(ComListView l, int position) {
		// The position is passed as the item id as well.
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
	}

	/**
	 * Checks the detail screen against the tapped row: the title and department as given, the time
	 * equal to the row's createdate, and the WebView's loaded HTML containing the row's content.
	 */
	private static void detail(Activity from, String title, String dept, AnnounceModel row) {
		AnnounceDetailActivity d = next(from, AnnounceDetailActivity.class);
		assertEquals(title, text(d, R.id.msg_detail_title));
		assertEquals(dept, text(d, R.id.msg_detail_dept));
		assertEquals(row.getCreatedate(), text(d, R.id.msg_detail_time));
		String html = shadowOf((WebView) d.findViewById(R.id.msg_detail_content)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains(row.getContent()));
	}
}
