/*
 * Shows a comparison breakdown for one theme and product over a date range. Intent extras are read
 * into fields, then the theme type picks one of two server queries. Each query's JSON result
 * becomes AnlysCmpModel rows in cmpList, which backs the list adapter. A running total in sum
 * gives both the header count and each row's percentage. After the rows are built, drawPieChart
 * styles the chart and buildData turns the same cmpList rows into pie slices, so the list must be
 * filled before the chart is drawn.
 */
package com.welvinex.fsclz.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvinex.fsclz.adapter.AnlysCmpDataAdapter;
import com.welvinex.fsclz.model.AnlysCmpModel;
import com.welvinex.fsclz.model.StatisticDataModel;
import com.welvinex.fsclz.service.Constant;
import com.welvinex.fsclz.service.HttpClient;
import com.welvinex.fsclz.service.OnResponseListener;
import com.welvinex.fsclz.service.Provider;
import com.welvinex.fsclz.service.WelvinexProviderImp;
import com.welvinex.fsclz.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据分析对比模式 显示对比分析列表和饼图
 */
public class DataAnalysisCmpChartActivity extends BaseActivity {

	/**
	 * Self-reference used inside the anonymous response listeners and as the adapter's context in
	 * place of the outer this.
	 */
	private DataAnalysisCmpChartActivity instance = this;
	private Provider mProvider;
	private TextView tvAnlysThemeName, tvAnlysDate, tvTitle1, tvAnlysSum;
	private ListView lvCmpAnalysisData;

	private AnlysCmpDataAdapter<AnlysCmpModel> adapter;

	private PieChart mChart;// 饼图
	/**
	 * Shared by the list adapter and buildData; rows are cleared and refilled in place so the
	 * adapter keeps working on the same list object.
	 */
	private List<AnlysCmpModel> cmpList = new ArrayList<AnlysCmpModel>();

	/**
	 * Filled from Intent extras in getIntentData; themeType selects the query in initData and the
	 * row-building branch in showCountAdapter.
	 */
	private String deptId, startDay, endDay, produceName, produceType, themeName,
			themeType;
	
	/**
	 * Denominator for every row's ratio and the total in the header; each result handler adds to
	 * it rather than reassigning it.
	 */
	private int sum =0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Views and data are set up only when the extras were read; otherwise only the generic
		// title and layout are shown and no query is made.
		if(getIntentData()){
			setView(produceName + getString(R.string.data_analysis_compare),
				R.layout.data_cmp_analysis_chart);
			this.initView();
			this.initData();
		}
		else{
			setView(getString(R.string.data_analysis_compare),
					R.layout.data_cmp_analysis_chart);
		}
	}
	
	/**
	 * 获取intent传来的参数
	 */
	private boolean getIntentData(){
		boolean isSuccess = true;
		
		try {
			Intent it = getIntent();
			// A missing extra comes back as null here; only an absent Intent or a thrown exception
			// makes this return false.
			if (it != null) {
				deptId = it.getStringExtra("deptId");
				startDay = it.getStringExtra("startDay");
				endDay = it.getStringExtra("endDay");
				themeName = it.getStringExtra("themeName");
				themeType = it.getStringExtra("themeType");
				produceName = it.getStringExtra("produceName");
				produceType = it.getStringExtra("produceType");
			}
			else{
				isSuccess = false;
			}
			
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
			instance.showToast(ActivityUtil.MsgDuration.SHORT, "数据缺失");
		}
		
		return isSuccess;
	}

	/**
	 * 初始化View
	 */
	private void initView() {

		mChart = (PieChart) findViewById(R.id.pie_chart);

		tvAnlysDate = (TextView) findViewById(R.id.tvAnlysDate);
		tvAnlysDate.setText(startDay + "\t至\t" + endDay);

		tvAnlysThemeName = (TextView) findViewById(R.id.tvAnlysThemeName);
		tvAnlysThemeName.setText(themeName);

		tvTitle1 = (TextView) findViewById(R.id.tvTitle1);

		tvAnlysSum = (TextView) findViewById(R.id.tvAnlysSum);

		lvCmpAnalysisData = (ListView) findViewById(R.id.lvCmpAnalysisData);
		// The adapter wraps cmpList itself, so later clear/add calls on that list followed by
		// notifyDataSetChanged refresh the rows.
		adapter = new AnlysCmpDataAdapter<AnlysCmpModel>(cmpList, instance);
		lvCmpAnalysisData.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化数据展示界面
	 */
	private void initData() {
		mProvider = WelvinexProviderImp.getmProvider();
		
		// Index 2 of the theme-type table selects the per-item query; indices 0 and 1 share the
		// per-department query and differ only in how showCountAdapter counts each row.
		if (themeType.equals(Constant.strAnylsCmpThemeType[2])) {// 项目统计
			tvTitle1.setText(themeName);
			this.searchJCXMResults(deptId, startDay, endDay, produceType);
		}
		else{
			if (themeType.equals(Constant.strAnylsCmpThemeType[0]) || 
					themeType.equals(Constant.strAnylsCmpThemeType[1])) {//检测单位 或者 检测结果
				tvTitle1.setText("检测单位");
				this.searchResults(deptId, startDay, endDay, produceType);
			}
			else{
				// Any other theme type leaves the list empty and never draws the chart.
				instance.showToast(ActivityUtil.MsgDuration.SHORT, "未找到相关主题信息");
			}
		}

	}
	
	/**
	 * 根据检测单位统计，检测结果统计 搜索请求结果
	 * 
	 * @param deptId
	 * @param startDay
	 * @param endDay
	 * @param produce
	 */
	private void searchResults(String deptId, String startDay, String endDay,
			String produce) {
		try {
			// The provider builds the request URL; an exception while building it is reported as a
			// failed query and no request is sent.
			String url = mProvider.getDataStaticAll(deptId, startDay, endDay,
					produce).toString();
			getCountData(url);
		} catch (Exception e) {
			e.printStackTrace();
			instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
		}
	}

	/**
	 * 从网络获取请求根据检测单位统计，检测结果统计数据
	 */
	private void getCountData(String url) {
		instance.showProgressDialog("加载中...");
		HttpClient.getRequest(instance, url, new OnResponseListener() {

			@Override
			public void success(JSONObject response) {
				// Only a non-null response dismisses the progress dialog and gets parsed.
				if (response != null) {
					instance.dismissProgressDialog();
					try {

						// The server signals success with code "1"; any other code shows the
						// server's msg text and redraws the chart from the current rows via
						// showCountAdapter(null).
						if (response.getString("code").equals("1")) {

							String result = response.getString("result");

							// result holds the statistic list as JSON text; the text "null" is
							// treated as no data and nothing further is drawn.
							if (result != null && !result.equals("null")) {
								List<StatisticDataModel> list = new Gson()
										.fromJson(
												result,
												new TypeToken<List<StatisticDataModel>>() {
												}.getType());
								// An empty list still redraws the chart from the existing rows and
								// shows a no-data toast.
								if (list != null && list.size() > 0) {
									showCountAdapter(list);
								} else {
									showCountAdapter(null);
									instance.showToast(ActivityUtil.MsgDuration.SHORT,
											"未查询到相关数据");
								}
							}

						} else {
							showCountAdapter(null);
							String msg = response.getString("msg");
							instance.showToast(ActivityUtil.MsgDuration.SHORT, msg);
						}
					} catch (JSONException e) {
						// A missing code, msg or result key lands here, handled the same way as a
						// server-side failure.
						showCountAdapter(null);
						instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
					}
				}
			}

			@Override
			public void failure(String errorMessage) {
				instance.dismissProgressDialog();
				showCountAdapter(null);
				instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
			}
		});
	}

	/**
	 * 将数据统计结果显示在表格中
	 * 
	 * @param infoList
	 */
	private void showCountAdapter(List<StatisticDataModel> infoList) {
		// Null input skips row building but still redraws the chart from whatever cmpList holds.
		if (infoList != null) {
			// Department theme: each row's count is its sum field. Example: sums 30 and 10 give
			// sum 40 and ratios 75.0% and 25.0%.
			if (themeType.equals(Constant.strAnylsCmpThemeType[0])) {//检测单位
				for (StatisticDataModel bean : infoList) {
					sum += Integer.parseInt(bean.getSum());
				}
				
				tvAnlysSum.setText("(" + infoList.size() + "个单位) " + sum + "条");
				cmpList.clear();
				for (int i = 0; i < infoList.size(); i++) {
					AnlysCmpModel bean = new AnlysCmpModel();
					bean.setItem(infoList.get(i).getDeptName());
					bean.setCount(infoList.get(i).getSum());
					//计算占比
					if(sum <= 0){
						bean.setRatio("-");
					}
					else{
						// Float division avoids integer truncation; %.1f rounds to one decimal
						// using the default locale's separator.
						float ratio =Float.parseFloat(infoList.get(i).getSum())/sum * 100;
						bean.setRatio(String.format("%.1f", ratio) + "%");
					}
					cmpList.add(bean);
				}
				adapter.notifyDataSetChanged();

			}
			//检测结果
			else if (themeType.equals(Constant.strAnylsCmpThemeType[1])) {
				for (StatisticDataModel bean : infoList) {
					sum += Integer.parseInt(bean.getWfh()) + Integer.parseInt(bean.getYx());
				}
				
				tvAnlysSum.setText("(" + infoList.size() + "个单位) " + sum + "条");
				cmpList.clear();
				for (int i = 0; i < infoList.size(); i++) {
					AnlysCmpModel bean = new AnlysCmpModel();
					bean.setItem(infoList.get(i).getDeptName());
					int wfh = Integer.parseInt(infoList.get(i).getWfh());
					int yx = Integer.parseInt(infoList.get(i).getYx());
					// The int addition runs first and the "" then turns it into text, e.g. 3 + 1 +
					// "" is "4".
					bean.setCount(wfh + yx + "");
					//计算占比
					if(sum <= 0){
						bean.setRatio("-");
					}
					else{
						float wfhCount = Float.parseFloat(infoList.get(i).getWfh());
						float yxCount = Float.parseFloat(infoList.get(i).getYx());
						
						float ratio =( wfhCount+yxCount)/sum * 100;
						bean.setRatio(String.format("%.1f", ratio) + "%");
					}
					cmpList.add(bean);
				}
				adapter.notifyDataSetChanged();
			}
		}
		// Drawn after every call, including null input, so the chart follows cmpList after each
		// per-department response that reaches here.
		drawPieChart();
	}

	/**
	 * 根据检测项目统计 搜索请求结果
	 * 
	 * @param deptId
	 * @param startDay
	 * @param endDay
	 * @param produce
	 */
	private void searchJCXMResults(String deptId, String startDay,
			String endDay, String produce) {
		try {
			String url = mProvider.getAnalysisItemData(deptId, startDay,
					endDay, produce).toString();
			getJCXMData(url);
		} catch (Exception e) {
			e.printStackTrace();
			instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
		}
	}

	/**
	 * 检测项目统计 从网络获取请求数据
	 */
	private void getJCXMData(String url) {
		instance.showProgressDialog("加载中...");
		HttpClient.getRequest(instance, url, new OnResponseListener() {

			@Override
			public void success(JSONObject response) {
				if (response != null) {
					instance.dismissProgressDialog();
					try {

						// Unlike the department handler, a non-success code here keeps cmpList as
						// it was; the chart is still redrawn below.
						if (response.getString("code").equals("1")) {
							//计算总检测条数
							JSONArray jsonArr = response.getJSONArray("result");
							cmpList.clear();
							// The first pass only totals each entry's count string, so the second
							// pass can compute every ratio against the full total.
							for (int i = 0; i < jsonArr.length(); i++) {
								sum += Integer.parseInt(((JSONObject) jsonArr
										.get(i)).getString("count"));
							}
							// Example: three items totalling 120 show as "(3个项目) 120条".
							tvAnlysSum.setText("(" + jsonArr.length()
									+ "个项目) " + sum + "条");
							
							cmpList.clear();
							for (int i = 0; i < jsonArr.length(); i++) {
								AnlysCmpModel bean = new AnlysCmpModel();
								// Each entry needs itemName and count keys; a missing key throws
								// JSONException and ends in the generic failure toast.
								bean.setItem(((JSONObject) jsonArr.get(i))
										.getString("itemName"));
								bean.setCount(((JSONObject) jsonArr.get(i))
										.getString("count"));
								//计算占比
								if(sum <= 0){
									bean.setRatio("-");
								}
								else{
									float ratio =Float.parseFloat(((JSONObject) jsonArr.get(i)).getString("count"))
											/sum * 100;
									bean.setRatio(String.format("%.1f", ratio) + "%");
								}
								cmpList.add(bean);
							}
							adapter.notifyDataSetChanged();
							
						} else {
							String msg = response.getString("msg");
							instance.showToast(ActivityUtil.MsgDuration.SHORT, msg);
						}
					} catch (JSONException e) {
						instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
					}
				}
				
				// Runs even for a null response or a parse failure, redrawing from whatever
				// cmpList holds at that point.
				drawPieChart();
			}

			@Override
			public void failure(String errorMessage) {
				// A network failure leaves the list and chart as they were.
				instance.dismissProgressDialog();
				instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
			}
		});
	}

	/**
	 * 绘制饼图统计
	 */
	private void drawPieChart() {
		// Percent mode makes the library show each slice as its share of the slice total rather
		// than the raw count.
		mChart.setUsePercentValues(true);
		mChart.setExtraOffsets(5, 10, 5, 5);
		mChart.setDrawSliceText(false);// 不显示每块上的文字
		mChart.setDrawHoleEnabled(true);// 显示中间的空洞
		mChart.setHoleRadius(30f);// 设置空洞的半径位置
		mChart.setTransparentCircleRadius(48f);// 设置空洞边外的透明部分的大小
		mChart.setTransparentCircleColor(getResources().getColor(
				R.color.white));
		mChart.setTransparentCircleAlpha(110);// 设置空洞边外透明部分的透明度
		mChart.setDrawCenterText(true);// 是否显示中间的文字
		mChart.setNoDataText("No Data");// 当表的数据为空时候显示的信息
		mChart.setUsePercentValues(true);// 显示百分比

		// 显示中间的文字
		mChart.setCenterText(themeName);
		mChart.setRotationAngle(0); // 设置饼状图的初始角度
		mChart.setRotationEnabled(true);// 设置是否可以转动饼状
		// 设置饼状数据的动画
		mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);

		// 设置饼状图底下的图例
		Legend mLegend = mChart.getLegend(); // 设置显示饼状图例
		mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);// 饼状图例在饼状图中的位置
		mLegend.setFormSize(12f);// 图例的大小
		mLegend.setXEntrySpace(2f);// 饼状图例x轴之间的间隔
		mLegend.setYEntrySpace(2f);// 饼状图例y轴之间的间隔
		mLegend.setWordWrapEnabled(true);// 自动换行
		mLegend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
		mLegend.setForm(Legend.LegendForm.SQUARE);// 每一个图例显示的形状

		// Styling is reapplied on every draw, and buildData then replaces the chart data.
		buildData();
	}

	/**
	 * 生成数据
	 */
	private void buildData() {

		// Slices take colors from this list in order: the first slice gets the first color, and so
		// on.
		ArrayList<Integer> colors = getItemColors();

		ArrayList<String> xValues = new ArrayList<String>(); // 项

		ArrayList<Entry> yValues = new ArrayList<Entry>(); // 值
		
		try {
			// 显示数据
			int entryIndex = 0;
			// entryIndex counts only accepted rows, so x labels and y entries stay aligned when
			// rows are skipped.
			if (cmpList != null && cmpList.size() > 0) {
				for (int i = 0; i < cmpList.size(); i++) {
					AnlysCmpModel bean = cmpList.get(i);
					
					// Rows with a "-" or empty ratio, an empty count, or a count of zero or below
					// stay in the list but are left out of the chart. A non-numeric count throws
					// and aborts the whole chart with a toast.
					if(!bean.getRatio().equals("")
							&& !bean.getRatio().equals("-")
							&& !bean.getCount().equals("")
							&& Integer.parseInt(bean.getCount()) > 0){
						xValues.add(bean.getItem());
						// Entry takes the value and its x-index; through PieData(xValues,
						// dataSet), index i pairs with xValues.get(i).
						yValues.add(new Entry(Integer.parseInt(bean.getCount()), entryIndex));
						entryIndex ++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			instance.showToast(ActivityUtil.MsgDuration.SHORT, "绘制对比分析图表失败");
			// Returning here keeps the previous chart data instead of setting a partial set.
			return;
		}

		PieDataSet dataSet = new PieDataSet(yValues, "");
		dataSet.setColors(colors);
		mChart.setData(new PieData(xValues, dataSet));

		// Clears any selected slice before invalidate triggers the redraw with the new data.
		mChart.highlightValues(null);
		mChart.invalidate();

	}

	/**
	 * 设置饼状图颜色
	 * 
	 * @return
	 */
	private ArrayList<Integer> getItemColors() {
		// Built fresh on each call in a fixed order: library templates first, then Holo blue, then
		// the app's own colors from Constant.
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

	/**
	 * Splits the text at index 4: the first four characters get a black, normal style at 1.2x
	 * size, the rest a red, bold style at 3.8x. name must have at least four characters or setSpan
	 * throws IndexOutOfBoundsException.
	 */
	private SpannableString generateCenterSpannableText(String name) {
		SpannableString s = new SpannableString(name);
		s.setSpan(new RelativeSizeSpan(1.2f), 0, 4, 0);
		s.setSpan(new StyleSpan(Typeface.NORMAL), 0, 4, 0);
		s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 4, 0);
		s.setSpan(new RelativeSizeSpan(3.8f), 4, s.length(), 0);
		s.setSpan(new StyleSpan(Typeface.BOLD), 4, s.length(), 0);
		s.setSpan(new ForegroundColorSpan(Color.RED), 4, s.length(), 0);
		return s;
	}
}
