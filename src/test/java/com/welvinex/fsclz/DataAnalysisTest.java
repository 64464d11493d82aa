/*
 * Robolectric tests for the data analysis screens. Each test logs in, points the app's request URL
 * at a stub ApiServer or at a failing address, and opens the analysis screen from the main menu.
 * It then compares what the charts, text views and lists show against counts worked out here from
 * the stub's data file, stubs/server/data/api.json. The helpers turn each view into a compact
 * string, so that a check is a single string comparison, and expect polls until that string
 * matches. Several things carry over between tests: the static own server, the dates saved in
 * SharedPreferences and the Toast shadows.
 */
package com.welvinex.fsclz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.github.mikephil.charting.charts.*;
import com.github.mikephil.charting.data.*;
import com.google.gson.*;
import com.welvinex.fsclz.activity.*;
import com.welvinex.fsclz.model.AnlysCmpModel;
import com.welvinex.fsclz.service.*;
import com.welvinex.fsclz.utils.SharedPreferencesUtil;
import com.welvinex.fsclz.widget.lineChart.HorzinonChartBean;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.*;
import java.util.function.*;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DataAnalysisTest {
	static final LocalDate TODAY = LocalDate.now();
	static final int YEAR = TODAY.getYear();
	/**
	 * FROM is the start date five days back that several tests pick, written in ISO form as the
	 * date views show it.
	 */
	static final String FROM = TODAY.minusDays(5).toString(), ALL = "全部产品";
	/**
	 * The order matches department ids 101 to 104, which tasks builds as "10" + (i + 1) and the
	 * trend test uses the same way.
	 */
	static final String[] UNITS = { "城关检测站", "东镇检测站", "西乡检测站", "南湾水产检测站" };
	static final String PIE5 = "克百威3 磺胺类3 氯霉素3 硝基呋喃2 有机磷和氨基甲酸酯类农药2 莱克多巴胺1 ";
	/**
	 * This is laid out as summary() builds it: total, right and error counts, the rate text, then
	 * the bar entries. The numbers agree: 9 + 5 = 14, and 9 / 14 ≈ 64 %.
	 */
	static final String SUM5 = "14 9 5 64 % [1:64, 2:80, 3:60, 4:50]";
	/** Own server, same data: reviews posted on the shared one change counts. */
	static ApiServer own;

	static DataAnalysisNewActivity open(String url) throws Exception {
		MainActivity main = TestSupport.login("admin", "123456");
		// The server is started only once, on a free port (0), and because the field is static it
		// is reused by every later open() in the same JVM.
		own = own == null ? ApiServer.start(0) : own;
		// A null url selects the own server, while a given url lets a test aim at a port where
		// nothing listens.
		ZRDApplication.getInstance().setRequestUrl(url != null ? url : "http://127.0.0.1:" + own.port() + "/fsclz/");
		main.findViewById(R.id.btn_analysis).performClick();
		return TestSupport.next(main, DataAnalysisNewActivity.class);
	}

	@After
	public void letLateRepliesIn() {
		// Waiting a full second of wall time after each test lets replies still in flight arrive
		// during this test rather than in the next one.
		long end = System.currentTimeMillis() + 1000;
		TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
	}

	static void expect(String want, Supplier<String> got) {
		try {
			// On timeout, waitUntil ends in an AssertionError. The catch then re-reads got, so the
			// failure message shows the wanted and the actual strings side by side.
			TestSupport.waitUntil(() -> want.equals(got.get()));
		} catch (AssertionError e) {
			assertEquals(want, got.get());
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Records of the data file per month of a year (dept null: the city's units). */
	static int[] months(String dept, String product, int year) {
		int[] m = new int[12];
		try (FileReader f = new FileReader("stubs/server/data/api.json")) {
			for (JsonElement e : JsonParser.parseReader(f).getAsJsonObject().getAsJsonArray("records")) {
				JsonObject r = e.getAsJsonObject();
				// substring(0, 10) keeps only the ISO date part, dropping any time that follows
				// it.
				LocalDate d = r.has("date") ? LocalDate.parse(r.get("date").getAsString().substring(0, 10))
						: TODAY.minusDays(r.get("daysAgo").getAsLong());
				String unit = r.get("deptId").getAsString();
				// With a null dept, every unit id starting with "10" is counted. A null product
				// counts all products.
				if (d.getYear() == year && (dept == null ? unit.startsWith("10") : dept.equals(unit))
						&& (product == null || product.equals(r.get("product").getAsString()))) {
					m[d.getMonthValue() - 1]++;
				}
			}
		} catch (IOException e) {
			// A missing or unreadable data file fails the test as an unchecked exception, so
			// callers need no throws clause.
			throw new UncheckedIOException(e);
		}
		return m;
	}

	/**
	 * The months are zero-based and each entry ends in a space, as in "0:3 1:0 … 11:0 ". This
	 * matches the x:y format of line(), so the two strings can be compared directly.
	 */
	static String data(String dept, int year) {
		String s = "";
		int[] m = months(dept, null, year);
		for (int i = 0; i < 12; i++) {
			s += i + ":" + m[i] + " ";
		}
		return s;
	}

	static String line(LineChart c, int set) {
		String s = "";
		// A chart with no data yields "", and x and y are cut to int before they are printed.
		for (Entry e : c.getData() == null ? new ArrayList<Entry>() : c.getData().getDataSetByIndex(set).getValues()) {
			s += (int) e.getX() + ":" + (int) e.getY() + " ";
		}
		return s;
	}

	static String summary(Activity a) {
		// A TreeSet keeps the bar entries sorted by their string, so the result does not depend on
		// the order the chart holds them in, and it prints as "[1:50, 2:50]".
		Set<String> bars = new TreeSet<>();
		((BarChart) a.findViewById(R.id.mBarChart)).getData().getDataSetByIndex(0).getValues()
				.forEach(e -> bars.add((int) e.getX() + ":" + (int) e.getY()));
		return text(a, R.id.tv_allcount) + " " + text(a, R.id.tv_allRightCount) + " " + text(a, R.id.tv_allErrorCount)
				+ " " + text(a, R.id.tv_qualifiedRate) + " " + bars;
	}

	static String pie(Activity a) {
		return pie(a, R.id.mPieChart);
	}

	static String pie(Activity a, int id) {
		String s = "";
		// Each slice is printed as its label directly followed by its int value, for example "克百威2
		// ". A pie with no data gives "".
		PieData d = ((PieChart) a.findViewById(id)).getData();
		for (PieEntry e : d == null ? new ArrayList<PieEntry>() : d.getDataSet().getValues()) {
			s += e.getLabel() + (int) e.getValue() + " ";
		}
		return s;
	}

	/** The rows of a list, each as f gives it. */
	static String rows(Activity a, int list, Function<Object, String> f) {
		// No separator is added here, so f must supply any that it needs.
		String s = "";
		Adapter ad = ((ListView) a.findViewById(list)).getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			s += f.apply(ad.getItem(i));
		}
		return s;
	}

	static String tasks(Activity a) {
		return rows(a, R.id.nlv_hor, o -> {
			HorzinonChartBean h = (HorzinonChartBean) o;
			return h.getName() + h.getNumber() + "/" + h.getAllnumber() + " ";
		});
	}

	/**
	 * This builds the row string expected by tasks(Activity): each unit's record count for this
	 * year over its target. For example, 12 records for unit 101 with target 95 gives "城关检测站12/95
	 * ". targets must hold at least four values.
	 */
	static String tasks(String product, int... targets) {
		String s = "";
		for (int i = 0; i < 4; i++) {
			s += UNITS[i] + Arrays.stream(months("10" + (i + 1), product, YEAR)).sum() + "/" + targets[i] + " ";
		}
		return s;
	}

	/**
	 * These are the values shown for the default range, which runs from today to today.
	 */
	static void loadedToday(Activity a) {
		expect(tasks(null, 95, 110, 125, 140), () -> tasks(a));
		expect("6 3 3 50 % [1:50, 2:50, 3:50, 4:50]", () -> summary(a));
		expect("克百威2 磺胺类2 硝基呋喃1 氯霉素1 ", () -> pie(a));
	}

	/**
	 * The DatePicker is reached through the dialog's private mDatePicker field. Its month is
	 * zero-based, which is why 1 is subtracted.
	 */
	static void pick(Activity a, int id, LocalDate day) {
		a.findViewById(id).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) ReflectionHelpers.getField(d, "mDatePicker")).updateDate(day.getYear(), day.getMonthValue() - 1,
				day.getDayOfMonth());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil(() -> true); // the button's click is posted
	}

	static void menu(Activity a, int id, int item) {
		a.findViewById(id).performClick();
		PopupMenu m = ShadowPopupMenu.getLatestPopupMenu();
		// The item's listener is called directly with the menu item at that index, rather than by
		// touching the shown popup.
		shadowOf(m).getOnMenuItemClickListener().onMenuItemClick(m.getMenu().getItem(item));
	}

	/**
	 * This walks up the parents to the WaveSwipeRefreshLayout and sends it a 900 px downward drag
	 * (down, move, up). It returns the layout so the caller can read its refresh state.
	 */
	static View pull(View v) {
		while (!(v instanceof jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout)) {
			v = (View) v.getParent();
		}
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 900, 0));
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 900, 0));
		return v;
	}

	@Test
	public void compareTabShowsTaskShareCountsRateBarsAndPieForTheSavedRange() throws Exception {
		DataAnalysisNewActivity a = open(null);
		// The range starts as today to today, before any date is picked.
		assertEquals(TODAY + " " + TODAY, text(a, R.id.tvStartDate) + " " + text(a, R.id.tvEndDate));
		assertEquals(YEAR + "年完成任务量占比", text(a, R.id.tv_checkcount_title));
		loadedToday(a);

		// Moving the start date reloads the summary and the pie, and the new start is saved under
		// Constant.Start_Time.
		pick(a, R.id.tvStartDate, TODAY.minusDays(5));
		expect(SUM5, () -> summary(a));
		expect(PIE5, () -> pie(a));
		assertEquals(FROM, SharedPreferencesUtil.get(Constant.Start_Time, ""));

		// The project product menu filters only the pie.
		menu(a, R.id.tvProjectProductType, 2);
		expect("氯霉素3 硝基呋喃2 ", () -> pie(a));
		// The count product menu reloads only the task rows. The summary is checked without
		// waiting because it must not change.
		menu(a, R.id.tvCountProductType, 1);
		expect(tasks("1", 35, 40, 45, 50), () -> tasks(a));
		assertEquals(SUM5, summary(a));

		// A pull refresh reloads everything for the saved range and sets both product menus back
		// to ALL.
		pull(a.findViewById(R.id.mPieChart));
		expect(PIE5, () -> pie(a));
		expect(tasks(null, 95, 110, 125, 140), () -> tasks(a));
		expect(SUM5, () -> summary(a));
		assertEquals(ALL + ALL, text(a, R.id.tvProjectProductType) + text(a, R.id.tvCountProductType));
	}

	@Test
	public void trendTabShowsTheFirstUnitAndTheTotalLineAndReloadsThem() throws Exception {
		DataAnalysisNewActivity a = open(null);
		loadedToday(a);
		a.findViewById(R.id.btnTrendTab).performClick();
		TestSupport.waitUntil(() -> a.findViewById(R.id.line_chart_1) != null);
		LineChart unit = a.findViewById(R.id.line_chart_1), total = a.findViewById(R.id.line_chart_2);
		// Round 0 checks the first load and then taps refresh, round 1 checks that reload and then
		// pulls, and round 2 checks the pulled reload.
		for (int round = 0; round < 3; round++) {
			expect(data("101", YEAR) + data(null, YEAR), () -> line(unit, 0) + line(total, 0));
			// Emptying the data sets means the next expect can only pass once a reload has filled
			// them again.
			for (LineChart c : new LineChart[] { unit, total }) { // emptied, to see them filled again
				((LineDataSet) c.getData().getDataSetByIndex(0)).setValues(new ArrayList<>());
			}
			if (round == 0) {
				a.findViewById(R.id.refresh_btn).performClick();
			} else if (round == 1) {
				pull(unit);
			}
		}
	}

	@Test
	public void aNullResultEmptiesTheTaskRowsAndEndsTheTrendRefresh() throws Exception {
		DataAnalysisNewActivity a = open(null);
		loadedToday(a);
		// From here on, every request gets code 1 with a null result.
		ZRDApplication.getInstance().setRequestUrl(TestSupport.answering("{\"code\":\"1\",\"result\":null}"));
		menu(a, R.id.tvCountProductType, 1);
		ListView lv = a.findViewById(R.id.nlv_hor);
		// Both the adapter and the ListView must report no rows.
		expect("0 0", () -> lv.getAdapter().getCount() + " " + lv.getCount());
		a.findViewById(R.id.btnTrendTab).performClick();
		TestSupport.waitUntil(() -> a.findViewById(R.id.line_chart_1) != null);
		View w = pull(a.findViewById(R.id.line_chart_1));
		// mRefreshing false means the pulled layout ended its refresh despite the null result.
		expect("false", () -> "" + ReflectionHelpers.getField(w, "mRefreshing"));
	}

	@Test
	public void aRecreatedScreenShowsItsRestoredComparisonTabOnly() throws Exception {
		TestSupport.login("admin", "123456");
		// The activity is built directly, so no request URL is set in this test.
		ActivityController<DataAnalysisNewActivity> c = Robolectric.buildActivity(DataAnalysisNewActivity.class).setup();
		c.get().findViewById(R.id.btnTrendTab).performClick();
		c.recreate();
		String shown = "";
		for (Fragment f : c.get().getFragmentManager().getFragments()) {
			shown += f.isHidden() ? "" : f.getClass().getSimpleName();
		}
		// After recreation both fragments exist, but only the comparison fragment is visible.
		assertEquals("2 CompareAnalysisFragment", c.get().getFragmentManager().getFragments().size() + " " + shown);
	}

	/** Taps 图表, picks the theme and the product at these places and opens the chart screen they start. */
	static <T extends Activity> T chart(DataAnalysisNewActivity a, Class<T> c, int theme, int product) {
		a.findViewById(R.id.btnSearch).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(theme);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(product);
		return TestSupport.next(a, c);
	}

	static String rows(Activity a) {
		// This gives the sum text followed by ",item count ratio" for each row.
		return text(a, R.id.tvAnlysSum) + rows(a, R.id.lvCmpAnalysisData, o -> {
			AnlysCmpModel m = (AnlysCmpModel) o;
			return "," + m.getItem() + " " + m.getCount() + " " + m.getRatio();
		});
	}

	/**
	 * head is followed by ",unit cell" for each of the four units, in UNITS order.
	 */
	static String units(String head, String... cells) {
		for (int i = 0; i < 4; i++) {
			head += "," + UNITS[i] + " " + cells[i];
		}
		return head;
	}

	@Test
	public void cmpChartListsRowsRatiosSumAndPieSlicesForEachTheme() throws Exception {
		DataAnalysisNewActivity m = open(null);
		loadedToday(m);
		pick(m, R.id.tvStartDate, TODAY.minusDays(5));
		Activity a = chart(m, DataAnalysisCmpChartActivity.class, 0, 0);
		assertEquals(ALL + "对比分析 检测单位 " + FROM + "\t至\t" + TODAY, text(a, R.id.title) + " " + text(a, R.id.tvAnlysThemeName)
				+ " " + text(a, R.id.tvAnlysDate));
		// The ratios are each count over 14, for example 3 / 14 = 21.4 % and 5 / 14 = 35.7 %.
		expect(units("(4个单位) 14条", "3 21.4%", "4 28.6%", "2 14.3%", "5 35.7%"), () -> rows(a));
		assertEquals("城关检测站3 东镇检测站4 西乡检测站2 南湾水产检测站5 ", pie(a, R.id.pie_chart));
		Activity b = chart(m, DataAnalysisCmpChartActivity.class, 1, 0);
		expect(units("(4个单位) 5条", "0 0.0%", "0 0.0%", "1 20.0%", "4 80.0%"), () -> rows(b));
		// Units with a zero count get no slice, so only two slices are left.
		assertEquals("西乡检测站1 南湾水产检测站4 ", pie(b, R.id.pie_chart));
		Activity c = chart(m, DataAnalysisCmpChartActivity.class, 2, 2);
		expect("(2个项目) 5条,氯霉素 3 60.0%,硝基呋喃 2 40.0%", () -> rows(c));
		assertEquals("氯霉素3 硝基呋喃2 ", pie(c, R.id.pie_chart));
	}

	@Test
	public void trendChartDrawsOneLinePerRowAndReloadsForAnotherYear() throws Exception {
		DataAnalysisNewActivity m = open(null);
		m.findViewById(R.id.btnTrendTab).performClick();
		Activity a = chart(m, DataAnalysisTrendChartActivity.class, 1, 0);
		LineChart c = a.findViewById(R.id.line_chart);
		// This checks the current year, then the year before it, which the click at the end of the
		// first pass loads.
		for (int y = YEAR; y > YEAR - 2; y--) {
			int n = Arrays.stream(months(null, null, y)).sum();
			expect("(4个项目) " + n + "条 " + y + "年", () -> text(a, R.id.tvAnlysSum) + " " + text(a, R.id.tvAnlysDate));
			String want = "", got = "";
			for (int i = 0; i < c.getData().getDataSetCount(); i++) {
				// The first four data sets are the units in order, and any set after them is
				// expected to be the 合计 total line.
				want += (i < 4 ? UNITS[i] + data("10" + (i + 1), y) : "合计" + data(null, y)) + ",";
				got += c.getData().getDataSetByIndex(i).getLabel() + line(c, i) + ",";
			}
			assertEquals(want, got);
			if (y == YEAR) {
				a.findViewById(R.id.tvAnlysDate).performClick();
				// Item 1 of the year dialog is expected to bring up YEAR - 1, which the next pass
				// checks.
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
			}
		}
	}

	@Test
	public void aRefusedDateLeavesTheRangeAsItWas() throws Exception {
		DataAnalysisNewActivity a = open(null);
		loadedToday(a);
		// A start date after the end date is refused with a toast.
		pick(a, R.id.tvStartDate, TODAY.plusDays(1));
		assertEquals("起始日期必须小于结束日期", ShadowToast.getTextOfLatestToast());
		pick(a, R.id.tvEndDate, TODAY); // equal to the start shown: taken
		// An end date equal to the start is taken and saved. The toast count of 1 shows that no
		// second toast was raised.
		assertEquals(TODAY + " 1", SharedPreferencesUtil.get(Constant.End_Time, "") + " " + ShadowToast.shownToastCount());
		pick(a, R.id.tvStartDate, TODAY.minusDays(5));
		pick(a, R.id.tvEndDate, TODAY.minusDays(6));
		assertEquals("结束日期必须大于起始日期", ShadowToast.getTextOfLatestToast());
		// After both refusals, the range shown is still the one picked last.
		assertEquals(FROM + " " + TODAY, text(a, R.id.tvStartDate) + " " + text(a, R.id.tvEndDate));
		expect(SUM5, () -> summary(a));
	}

	@Test
	public void failuresGiveZeroBarsPerProductAndEmptySumsDashRatios() throws Exception {
		// The socket is opened and closed at once to get a port where nothing listens.
		ServerSocket s = new ServerSocket(0);
		s.close();
		DataAnalysisNewActivity a = open("http://127.0.0.1:" + s.getLocalPort() + "/fsclz/");
		// Six failure toasts are expected, and the last one reads 查询失败.
		expect("6 查询失败", () -> ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast());
		// After the failures, counts and bars are zero while the rate reads 100 %.
		assertEquals("0 0 0 100 % [1:0, 2:0, 3:0, 4:0]", summary(a));

		DataAnalysisNewActivity m = open(null);
		loadedToday(m);
		// A range ten years back holds no records, so the ratios show "-" rather than a number.
		pick(m, R.id.tvStartDate, TODAY.minusYears(10));
		pick(m, R.id.tvEndDate, TODAY.minusYears(10));
		Activity b = chart(m, DataAnalysisCmpChartActivity.class, 0, 0);
		expect(units("(4个单位) 0条", "0 -", "0 -", "0 -", "0 -"), () -> rows(b));
		assertEquals("", pie(b, R.id.pie_chart));
		MainActivity main = TestSupport.login("admin", "123456");
		// The department id is swapped through reflection after login, so the chart request
		// carries it.
		ReflectionHelpers.setField(CacheData.loginInfo, "deptid", "999"); // a department the server doesn't know
		main.findViewById(R.id.btn_analysis).performClick();
		chart(TestSupport.next(main, DataAnalysisNewActivity.class), DataAnalysisCmpChartActivity.class, 0, 0);
		expect("部门不存在", ShadowToast::getTextOfLatestToast);
	}
}
