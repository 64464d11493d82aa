/*
 * Fetches monthly counts for one department, theme and product over a chosen year and draws them
 * as a multi-line chart, one line per returned item. onCreate reads the intent extras; initView
 * styles the chart and builds the colour list; initData fills the five-year list, maps the theme
 * to a request code and makes the first request. Tapping the date opens a year picker that
 * requests again. Each JSON response is parsed by Gson and copied into the linesName, linesSum and
 * linesValue fields, which buildLinesData then reads, so setData must run before drawing.
 */
package com.welvinex.fsclz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvinex.fsclz.model.AnlysTrendModel;
import com.welvinex.fsclz.service.Constant;
import com.welvinex.fsclz.service.HttpClient;
import com.welvinex.fsclz.service.OnResponseListener;
import com.welvinex.fsclz.service.Provider;
import com.welvinex.fsclz.service.WelvinexProviderImp;
import com.welvinex.fsclz.utils.ActivityUtil;
import com.welvinex.fsclz.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataAnalysisTrendChartActivity extends BaseActivity {
	/**
	 * Refers to the activity itself, so the anonymous listeners below can reach it where `this`
	 * would mean the listener.
	 */
	private DataAnalysisTrendChartActivity instance = this;
	private String deptId;
	private String themeName;
	private String themeType;
	private String produceName;
	private String produceType;
	private int sum = 0;
	/**
	 * Filled newest first by initData: if the current year is Y, the entries are Y, Y-1, … Y-4.
	 * They are also the items of the year dialog.
	 */
	private String[] years = new String[5];
	private String[] linesName;
	/**
	 * linesValue[i][j] is item i's count for month j+1, so column 0 is January.
	 */
	private int[][] linesValue;
	private int[] linesSum;
	/**
	 * Twelve x-axis labels; index j labels month j+1, and the array's length sets how many points
	 * each line gets.
	 */
	private String[] lineXMonth = new String[] { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月",
			"十二月" };

	private TextView tvAnlysDate, tvAnlysThemeName, tvAnlysSum;
	private Provider mProvider;

	private LineChart mChart;

	/**
	 * Line i takes colour i, so there must be at least as many colours as items; otherwise get
	 * throws inside buildLinesData, and that path ends in the failure toast.
	 */
	private ArrayList<Integer> lineColors;

	/**
	 * Request code "1", "2" or "3", taken from the position of themeType in
	 * Constant.strAnylsTrendThemeType. When it is null, no query runs, including from the year
	 * dialog.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// On failure only the layout is set; views, listeners and queries are skipped.
		boolean isSuccess = getIntentData();
		if (isSuccess) {
			setView(produceName + getString(R.string.data_analysis_trend),
					R.layout.data_trend_analysis_chart);
			initView();
			initData();
			initListener();
		} else {
			setView(getString(R.string.data_analysis_trend),
					R.layout.data_trend_analysis_chart);
		}
	}

	/**
	 * Returns false only when there is no intent or an exception occurs; an absent extra just
	 * comes back as null and still counts as success.
	 */
	private boolean getIntentData() {
		boolean isSuccess = true;
		try {
			Intent intent = getIntent();
			if (intent != null) {
				deptId = intent.getStringExtra("deptId");
				themeName = intent.getStringExtra("themeName");
				themeType = intent.getStringExtra("themeType");
				produceName = intent.getStringExtra("produceName");
				produceType = intent.getStringExtra("produceType");
			} else {
				isSuccess = false;
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
			instance.showToast(ActivityUtil.MsgDuration.SHORT, "数据缺失");
		}
		return isSuccess;
	}

	private void initView() {
		tvAnlysDate = (TextView) findViewById(R.id.tvAnlysDate);
		tvAnlysThemeName = (TextView) findViewById(R.id.tvAnlysThemeName);
		tvAnlysThemeName.setText(themeName);
		tvAnlysSum = (TextView) findViewById(R.id.tvAnlysSum);
		mChart = (LineChart) findViewById(R.id.line_chart);

		setLineChartStyle();
	}

	private void initData() {
		// Takes the first four characters of DateUtils.getDate() as the current year.
		int now_year = Integer.parseInt(DateUtils.getDate().substring(0, 4));
		for (int i = 0; i < years.length; i++) {
			years[i] = now_year + "";
			now_year--;
		}
		tvAnlysDate.setText(years[0] + "年");
		// The tag holds the bare year used as the query parameter, while the text adds the "年"
		// suffix.
		tvAnlysDate.setTag(years[0]);

		mProvider = WelvinexProviderImp.getmProvider();

		// themeType must be non-null here; matching entry 0, 1 or 2 of the constant array gives
		// code "1", "2" or "3".
		if (themeType.equals(Constant.strAnylsTrendThemeType[0])) {
			type = "1";
		} else if (themeType.equals(Constant.strAnylsTrendThemeType[1])) {
			type = "2";
		} else if (themeType.equals(Constant.strAnylsTrendThemeType[2])) {
			type = "3";
		} else {
			type = null;
			instance.showToast(ActivityUtil.MsgDuration.SHORT, "未找到相关主题信息");
			return;
		}

		if (type != null) {
			searchResults(deptId, tvAnlysDate.getTag().toString(), type,
					produceType);
		}
	}

	private void initListener() {
		tvAnlysDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 弹出对话框
				showYearAlertDialog("年份列表");
			}
		});
	}

	/**
	 * Choosing item i shows years[i] and queries again with the same department, type and product.
	 */
	private void showYearAlertDialog(String dialogTitle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		builder.setTitle(dialogTitle);
		builder.setItems(years, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				tvAnlysDate.setText(years[i] + "年");
				tvAnlysDate.setTag(years[i]);
				if (type != null) {
					searchResults(deptId, tvAnlysDate.getTag().toString(),
							type, produceType);
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Any exception while the provider builds the URL shows the failure toast, and no request is
	 * sent.
	 */
	private void searchResults(String deptId, String year, String type,
			String product) {
		try {
			String url = mProvider
					.getTrendAnalysisData(deptId, year, type, product)
					.toString();
			getCountData(url);
		} catch (Exception e) {
			e.printStackTrace();
			instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
		}
	}

	private void getCountData(String url) {
		// The dialog is dismissed on failure, but on success only when the response is non-null.
		instance.showProgressDialog("加载中...");
		HttpClient.getRequest(instance, url, new OnResponseListener() {
			@Override
			public void success(JSONObject response) {
				if (response != null) {
					instance.dismissProgressDialog();
					try {
						// Code "1" means success; the "result" text is a JSON array parsed into
						// the model list.
						if (response.getString("code").equals("1")) {
							String result = response.getString("result");
							// The literal text "null" is treated as no data, and nothing is shown
							// or redrawn.
							if (result != null && !result.equals("null")) {
								List<AnlysTrendModel> list = new Gson()
										.fromJson(
												result,
												new TypeToken<List<AnlysTrendModel>>() {
												}.getType());
								if (list != null && list.size() > 0) {
									setData(list);
								} else {
									instance.showToast(
											ActivityUtil.MsgDuration.SHORT,
											"未查询到相关数据");
								}
							}
						} else {
							// Any other code shows the server's own "msg" text.
							String msg = response.getString("msg");
							instance.showToast(ActivityUtil.MsgDuration.SHORT,
									msg);
						}
					} catch (JSONException e) {
						instance.showToast(ActivityUtil.MsgDuration.SHORT,
								"查询失败");
					}
				}
			}

			@Override
			public void failure(String errorMsg) {
				instance.dismissProgressDialog();
				instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
			}
		});
	}

	private void setData(List<AnlysTrendModel> list) {
		// The last element is read as the totals row: its total is shown as the overall count, and
		// the label counts list.size()-1 items. With 4 elements the label reads "(3个项目) N条", where
		// N is the last element's total; all 4 elements are still plotted.
		int sum = list.get(list.size() - 1).getTotal();

		linesName = new String[list.size()];
		linesSum = new int[list.size()];
		linesValue = new int[list.size()][12];

		for (int i = 0; i < list.size(); i++) {
			linesName[i] = list.get(i).getItemName();
			linesSum[i] = list.get(i).getTotal();
			// Fills all twelve month slots of row i through getMonthValue.
			for (int j = 0; j < 12; j++) {
				linesValue[i][j] = getMonthValue(j + 1, list.get(i));
			}
		}
		tvAnlysSum.setText("(" + (linesSum.length - 1) + "个项目) " + sum + "条");

		drawLines();
	}

	/**
	 * Maps month 1–12 to the matching getter; any other month returns 0.
	 */
	public int getMonthValue(int month, AnlysTrendModel bean) {
		int count = 0;
		switch (month) {
		case 1:
			count = bean.getMonth1();
			break;
		case 2:
			count = bean.getMonth2();
			break;
		case 3:
			count = bean.getMonth3();
			break;
		case 4:
			count = bean.getMonth4();
			break;
		case 5:
			count = bean.getMonth5();
			break;
		case 6:
			count = bean.getMonth6();
			break;
		case 7:
			count = bean.getMonth7();
			break;
		case 8:
			count = bean.getMonth8();
			break;
		case 9:
			count = bean.getMonth9();
			break;
		case 10:
			count = bean.getMonth10();
			break;
		case 11:
			count = bean.getMonth11();
			break;
		case 12:
			count = bean.getMonth12();
			break;
		default:
			break;
		}
		return count;
	}

	private void drawLines() {
		LineData lineData = buildLinesData();
		// A null result means buildLinesData caught an exception.
		if (lineData != null) {
			mChart.setData(lineData);

			Legend mLegend = mChart.getLegend();
			mLegend.setFormSize(6f);
			mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
			// The later form size, 12, is the one in effect.
			mLegend.setFormSize(12f);
			mLegend.setXEntrySpace(2f);
			mLegend.setYEntrySpace(2f);
			mLegend.setWordWrapEnabled(true);
			mLegend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
			mLegend.setForm(Legend.LegendForm.CIRCLE);// 样式
			// notifyDataSetChanged and invalidate make a repeated query with a new year redraw the
			// replaced data.
			mChart.animateX(2500);
			mChart.notifyDataSetChanged();
			mChart.invalidate();
		} else {
			instance.showToast(ActivityUtil.MsgDuration.SHORT, "绘制趋势分析图失败");
		}
	}

	private LineData buildLinesData() {
		LineData lineData = null;
		try {
			// x轴的集合
			ArrayList<String> xValues = new ArrayList<String>();

			for (int i = 0; i < lineXMonth.length; i++) {
				xValues.add(lineXMonth[i]);
			}

			ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();

			for (int i = 0; i < linesName.length; i++) {
				ArrayList<Entry> yValues = new ArrayList<Entry>();
				for (int j = 0; j < lineXMonth.length; j++) {
					// Each Entry pairs a count with x index j, which the chart labels with
					// lineXMonth[j].
					yValues.add(new Entry(linesValue[i][j], j));
				}

				LineDataSet oneline = new LineDataSet(yValues, linesName[i]);
				oneline.setLineWidth(2);
				oneline.setCircleSize(5);
				oneline.setValueTextSize(10);
				oneline.setValueTextColor(lineColors.get(i));

				oneline.setColor(lineColors.get(i));
				oneline.setCircleColor(lineColors.get(i));
				oneline.setHighLightColor(lineColors.get(i));

				lineDataSets.add(oneline);
			}

			// Built from the x labels plus one dataset per item, in list order.
			lineData = new LineData(xValues, lineDataSets);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lineData;
	}

	/**
	 * Called from initView before any data exists; it also fills lineColors, which buildLinesData
	 * needs later.
	 */
	private void setLineChartStyle() {
		mChart.setDrawBorders(false);
		mChart.setDrawGridBackground(false);
		mChart.setGridBackgroundColor(0x70FFFFFF);

		// enable touch gestures
		mChart.setTouchEnabled(true);
		// enable scaling and dragging
		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(true);

		mChart.setPinchZoom(false);
		// 设置背景
		mChart.setBackgroundColor(Color.WHITE);
		XAxis xAxis = mChart.getXAxis();
		// 在底部
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextSize(10f);
		// 绘制轴线
		xAxis.setDrawAxisLine(true);
		// 不绘制网格线
		xAxis.setDrawGridLines(false);

		lineColors = getItemColors();
	}

	/**
	 * The order of concatenation decides which colour line i gets: JOYFUL first, then COLORFUL,
	 * LIBERTY, holo blue, PASTEL and Constant.ZRD_COLORS.
	 */
	private ArrayList<Integer> getItemColors() {
		ArrayList<Integer> colors = new ArrayList<Integer>();

		for (int c : ColorTemplate.JOYFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.COLORFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.LIBERTY_COLORS)
			colors.add(c);

		colors.add(ColorTemplate.getHoloBlue());

		for (int c : ColorTemplate.PASTEL_COLORS)
			colors.add(c);

		for (int c : Constant.ZRD_COLORS)
			colors.add(c);

		return colors;
	}
}
