/*
 * Shows a comparison dashboard of check results for the logged-in department: a bar chart of pass
 * rates per product type, a pie chart of each item's share, and a list of finished versus total
 * tasks per department. onCreateView wires the views and charts. initDate then loads the saved
 * date range and starts three kinds of HTTP request, using URLs from the provider and sent through
 * HttpClient. Each callback parses its JSON reply and redraws only its own widget. The bar chart
 * reads the shared yVals1 list, which one round of requests fills one bar at a time, while
 * chkRound tells current replies from stale ones. The date pickers and the product popup menus
 * rerun the matching requests with the new filters.
 */
package com.welvinex.fsclz.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvinex.fsclz.activity.BaseActivity;
import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.fragment.xformat.CategaryXAxisValueFormatter;
import com.welvinex.fsclz.model.AnlysCmpModel;
import com.welvinex.fsclz.model.StatisticDataModel;
import com.welvinex.fsclz.model.TaskJsonModel;
import com.welvinex.fsclz.service.CacheData;
import com.welvinex.fsclz.service.Constant;
import com.welvinex.fsclz.service.HttpClient;
import com.welvinex.fsclz.service.OnResponseListener;
import com.welvinex.fsclz.service.Provider;
import com.welvinex.fsclz.service.WelvinexProviderImp;
import com.welvinex.fsclz.utils.ActivityUtil;
import com.welvinex.fsclz.utils.DateUtils;
import com.welvinex.fsclz.utils.SharedPreferencesUtil;
import com.welvinex.fsclz.utils.ZRDUtils;
import com.welvinex.fsclz.widget.MDatePickerDialog;
import com.welvinex.fsclz.widget.lineChart.ChartAdapter;
import com.welvinex.fsclz.widget.lineChart.HorzinonChartBean;
import com.welvinex.fsclz.widget.lineChart.NoScrollListView;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompareAnalysisFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity, cast once in onCreateView; used for toasts, the progress dialog and as the
     * context handed to HttpClient.
     */
    private BaseActivity instance;
    private Provider mProvider;
    /**
     * Department id taken from the cached login info and sent with every request this fragment
     * makes.
     */
    private String deptId;
    private TextView tv_allcount;
    private TextView tv_allRightCount;
    private TextView tv_allErrorCount;
    private TextView tvStartDate, tvEndDate, tvProductType, tvProjectProductType;
    private TextView tv_checkcount_title;
    private String startDay, endDay;
    private PieChart mPieChart;
    private BarChart mBarChart;
    private NoScrollListView lv;
    private TextView tv_qualifiedRate;
    private WaveSwipeRefreshLayout mWaveSwipeRefreshLayout;
    private ChartAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; getTaskCountData clears and refills it in place, so the
     * adapter keeps seeing the same list object.
     */
    private List<HorzinonChartBean> horList = new ArrayList<>();
    /**
     * Sum of the "count" fields in the latest pie reply; reset to zero before each new sum.
     */
    private int AllprojectCount = 0;
    /**
     * Bars of the current request round; cleared in getAllChkResultData, appended in
     * showCountAdapter and passed to setBarData after each append.
     */
    private ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
    private int chkRound = 0; // 柱状图请求的轮次
    /**
     * Reused for every pie reply and cleared before it is refilled.
     */
    private ArrayList<PieEntry> pieEntries = new ArrayList<PieEntry>();
    private List<StatisticDataModel> allProductlist = new ArrayList<>();

    /**
     * No arguments bundle is set; the fragment reads all its state from CacheData and stored
     * preferences when its view is created.
     */
    public static CompareAnalysisFragment newInstance() {
        CompareAnalysisFragment fragment = new CompareAnalysisFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_compare_analysis, container, false);
        // Assumes the hosting activity is a BaseActivity; any other host throws ClassCastException
        // here.
        instance = (BaseActivity) getActivity();
        mProvider = WelvinexProviderImp.getmProvider();
        // Login info must already be cached; the department id is read only when the view is
        // created.
        deptId = CacheData.loginInfo.getDeptid();

        // The text views must be bound first, because initDate writes to them and the request
        // callbacks read them.
        initView(view);

        initHorzion(view);

        initPieView(view);
        initBarView(view);
        // Runs last because it starts requests whose callbacks use mAdapter, mPieChart and
        // mBarChart, so those must exist before any reply arrives.
        initDate();

        return view;
    }

    private void initHorzion(View view) {
        lv = view.findViewById(R.id.nlv_hor);
        // The adapter holds the horList reference, so a notifyDataSetChanged is enough to show a
        // refill.
        mAdapter = new ChartAdapter(getActivity(), horList);
        lv.setAdapter(mAdapter);
    }

    private void initView(View view) {
        tv_checkcount_title = view.findViewById(R.id.tv_checkcount_title);
        mWaveSwipeRefreshLayout = view.findViewById(R.id.main_swipe);
        // A pull to refresh reruns all of initDate. That rereads the stored dates and resets both
        // product labels, so a product picked earlier from a popup is dropped on refresh.
        mWaveSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initDate();
            }
        });
        tv_allcount = view.findViewById(R.id.tv_allcount);
        tv_allRightCount = view.findViewById(R.id.tv_allRightCount);
        tv_allErrorCount = view.findViewById(R.id.tv_allErrorCount);
        tv_qualifiedRate = view.findViewById(R.id.tv_qualifiedRate);
        tvStartDate = view.findViewById(R.id.tvStartDate);
        tvEndDate = view.findViewById(R.id.tvEndDate);
        tvProductType = view.findViewById(R.id.tvCountProductType);
        tvProjectProductType = view.findViewById(R.id.tvProjectProductType);

    }

    private void initDate() {
        // Falls back to today's date when nothing is stored; showDatePicker stores both dates in
        // yyyy-MM-dd form, the form java.sql.Date.valueOf needs later.
        startDay = (String) SharedPreferencesUtil.get(Constant.Start_Time, DateUtils.getDay());
        endDay = (String) SharedPreferencesUtil.get(Constant.End_Time, DateUtils.getDay());
        tvStartDate.setText(startDay);
        tvEndDate.setText(endDay);

        Drawable drawable = ContextCompat.getDrawable(getActivity(),
                R.drawable.ic_drop2);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so a fixed 30 by 30
        // pixel box is set before use.
        drawable.setBounds(0, 0, 30, 30);
        tvProductType.setText("全部产品");
        tvProductType.setCompoundDrawables(null, null,
                drawable, null);
        tvProjectProductType.setText("全部产品");
        tvProjectProductType.setCompoundDrawables(null, null,
                drawable, null);


        // Running these again on refresh just replaces the same listener.
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        tvProductType.setOnClickListener(this);
        tvProjectProductType.setOnClickListener(this);

        // The three loads are independent; each shows the progress dialog and redraws only its own
        // widget.
        searchJCXMResults(deptId, startDay, endDay, "");

        getAllChkResultData();
        getAllTaskData("");
    }

    private void getAllTaskData(String product) {
        // The title uses the current year; the task request takes no date range, so date changes
        // don't reload it.
        tv_checkcount_title.setText(DateUtils.getYear() + "年完成任务量占比");
        try {
            // URL building may throw; the catch turns that into a toast instead of a crash.
            String url = mProvider.getTaskAssignFinish(deptId, product).toString();
            getTaskCountData(url, product);
        } catch (Exception e) {
            e.printStackTrace();
            instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
        }
    }


    /**
     * The bar list is cleared once here, and then one request is sent for each entry of
     * strProducesType. Each response appends its own bar in showCountAdapter, so the chart fills
     * in as replies arrive, in whatever order they come back. Replies to an earlier round are
     * dropped, so a reload never adds a second bar for the same product.
     */
    private void getAllChkResultData() {
        yVals1.clear();
        // Bumped before the loop, so every request sent in this round captures the same number in
        // getCountData.
        chkRound++;
        // One request per product type. showCountAdapter places a bar only for the first four
        // types, at x positions 1 to 4.
        for (int i = 0; i < Constant.strProducesType.length; i++) {
            searchResults(deptId, startDay, endDay, Constant.strProducesType[i]);
        }
    }

    /**
     * The parameters shadow the fields of the same names, so this method uses only the values
     * passed in.
     */
    private void searchResults(String deptId, String startDay, String endDay, String product) {
        try {
            String url = mProvider.getDataStaticAll(deptId, startDay, endDay, product).toString();
            getCountData(url, product);
        } catch (Exception e) {
            e.printStackTrace();
            instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
        }
    }

    private void getTaskCountData(String url, String product) {
        instance.showProgressDialog("加载中...");
        HttpClient.getRequest(instance,url, new OnResponseListener() {

            @Override
            public void success(JSONObject response) {
                // Only this request's callbacks stop the swipe refresh spinner, so it ends when
                // the task reply arrives even if chart replies are still pending.
                mWaveSwipeRefreshLayout.setRefreshing(false);
                if (response != null) {
                    instance.dismissProgressDialog();
                    try {
                        // A code of "1" is treated as success; any other code shows the server's
                        // msg text instead.
                        if (response.getString("code").equals("1")) {
                            // Cleared before parsing, so a reply with no rows leaves an empty list
                            // rather than the previous product's rows.
                            horList.clear();
                            mAdapter.notifyDataSetChanged();

                            String result = response.getString("result");
                            // org.json's getString returns the text "null" for a JSON null, so
                            // that text is checked as well as a Java null.
                            if (result != null && !result.equals("null")) {
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the generic element type
                                // that Gson needs to build TaskJsonModel objects.
                                TypeToken<List<TaskJsonModel>> typeToken = new TypeToken<List<TaskJsonModel>>() {
                                };
                                List<TaskJsonModel> list = gson.fromJson(result, typeToken.getType());
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        HorzinonChartBean bean = new HorzinonChartBean();
                                        bean.setName(list.get(i).getDeptName());
                                        // The finished and total counts come as strings and are
                                        // parsed to int for the bar bean.
                                        bean.setNumber(Integer.parseInt(list.get(i).getFinishTask()));
                                        bean.setAllnumber(Integer.parseInt(list.get(i).getTotalTask()));
                                        horList.add(bean);
                                    }
                                    mAdapter.notifyDataSetChanged();

                                } else {
                                    instance.showToast(ActivityUtil.MsgDuration.SHORT, "未查询到相关数据");
                                }
                            }
                        } else {
                            String msg = response.getString("msg");
                            instance.showToast(ActivityUtil.MsgDuration.SHORT, msg);
                        }
                    } catch (JSONException e) {
                        instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
                    }
                }
            }

            @Override
            public void failure(String errorMessage) {
                mWaveSwipeRefreshLayout.setRefreshing(false);
                instance.dismissProgressDialog();
                showCountAdapter(null, "");
                instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
            }
        });
    }

    private void getCountData(String url, String product) {
        // Captures the round when the request is sent, so a reply can be compared with chkRound
        // when it arrives.
        final int round = chkRound;
        instance.showProgressDialog("加载中...");
        HttpClient.getRequest(instance,url, new OnResponseListener() {

            @Override
            public void success(JSONObject response) {
                if (response != null) {
                    // The dialog is dismissed before the round check, so a stale reply still
                    // closes the dialog its own request opened.
                    instance.dismissProgressDialog();
                    if (round != chkRound) {
                        return;
                    }
                    try {
                        if (response.getString("code").equals("1")) {

                            String result = response.getString("result");
                            // A "null" result adds no bar for this product, so the chart then
                            // shows fewer than four bars.
                            if (result != null && !result.equals("null")) {
                                Gson gson = new Gson();
                                TypeToken<List<StatisticDataModel>> typeToken = new TypeToken<List<StatisticDataModel>>() {
                                };
                                List<StatisticDataModel> list = gson.fromJson(result, typeToken.getType());
                                if (list != null && list.size() > 0) {
                                    showCountAdapter(list, product);

                                } else {
                                    // An empty list still adds a zero-height bar, so the product's
                                    // position is visibly reported as empty.
                                    showCountAdapter(null, product);
                                    instance.showToast(ActivityUtil.MsgDuration.SHORT, "未查询到相关数据");
                                }
                            }
                        } else {

                            // A server error code also adds a zero bar before the message is
                            // shown.
                            showCountAdapter(null, product);
                            String msg = response.getString("msg");
                            instance.showToast(ActivityUtil.MsgDuration.SHORT, msg);
                        }
                    } catch (JSONException e) {
                        showCountAdapter(null, product);
                        instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
                    }
                }
            }

            @Override
            public void failure(String errorMessage) {
                instance.dismissProgressDialog();
                if (round != chkRound) {
                    return;
                }
                // A failed current-round request adds a zero bar; a failed stale one changes
                // nothing.
                showCountAdapter(null, product);
                instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
            }
        });
    }

    /**
     * Sums the five counters over all rows and turns them into a pass rate. Example: rows
     * totalling sum 50, yfh 30, zc 15, yx 3 and wfh 2 give 45 passed, 5 failed and a rate of
     * 45*100/50 = 90. A null list leaves every counter at zero.
     */
    private void showCountAdapter(List<StatisticDataModel> infoList, String protecttype) {
        int allcount = 0, allRechkErrorCount = 0, allUnChkErrorCount = 0, allRechkRightCount = 0, allUnChkRightCount = 0;
        if (infoList != null) {
            for (StatisticDataModel bean : infoList) {
                allcount += Integer.parseInt(bean.getSum());

                //复核不合格 + 未复核不合格
                allRechkErrorCount += Integer.parseInt(bean.getYx());
                allUnChkErrorCount += Integer.parseInt(bean.getWfh());

                //复核合格 + 未复核合格
                allRechkRightCount += Integer.parseInt(bean.getYfh());
                allUnChkRightCount += Integer.parseInt(bean.getZc());

            }
        }
        // The product type's index in strProducesType picks the bar's x position (index plus one).
        // A type that matches none of the first four adds nothing and does not redraw.
        if (protecttype.equals(Constant.strProducesType[0])) {
            // Only the first product type's reply fills the total, passed, failed and rate text
            // views.
            tv_allcount.setText(allcount + "");
            tv_allRightCount.setText((allRechkRightCount + allUnChkRightCount) + "");
            tv_allErrorCount.setText((allRechkErrorCount + allUnChkErrorCount) + "");

            BarEntry allProductEntry;
            // Set to 100 % first, so a range with no samples shows that instead of dividing by
            // zero.
            tv_qualifiedRate.setText("100 %");
            if (allcount > 0) {
                // Integer division truncates: 2 passed of 3 shows 66 %, not 67 %.
                tv_qualifiedRate.setText(((allRechkRightCount + allUnChkRightCount) * 100 / allcount) + " %");
            }
            if (allcount > 0) {
                // The int percentage becomes the bar's float height on the 0 to 100 axis.
                allProductEntry = new BarEntry(1, (allRechkRightCount + allUnChkRightCount) * 100 / allcount);
            } else {
                allProductEntry = new BarEntry(1, 0f);
            }
            yVals1.add(allProductEntry);
            // Redrawn after every reply, so bars appear as they come; the order of entries in
            // yVals1 follows reply order, not x position.
            setBarData(yVals1);
        } else if (protecttype.equals(Constant.strProducesType[1])) {
            BarEntry productEntry;
            if (allcount > 0) {
                productEntry = new BarEntry(2, (allRechkRightCount + allUnChkRightCount) * 100 / allcount);
            } else {
                productEntry = new BarEntry(2, 0f);
            }
            yVals1.add(productEntry);
            setBarData(yVals1);
        } else if (protecttype.equals(Constant.strProducesType[2])) {
            BarEntry fishEntry;
            if (allcount > 0) {
                fishEntry = new BarEntry(3, (allRechkRightCount + allUnChkRightCount) * 100 / allcount);
            } else {
                fishEntry = new BarEntry(3, 0f);
            }
            yVals1.add(fishEntry);
            setBarData(yVals1);
        } else if (protecttype.equals(Constant.strProducesType[3])) {
            BarEntry xmEntry;
            if (allcount > 0) {
                xmEntry = new BarEntry(4, (allRechkRightCount + allUnChkRightCount) * 100 / allcount);
            } else {
                xmEntry = new BarEntry(4, 0f);
            }
            yVals1.add(xmEntry);
            setBarData(yVals1);

        }

    }


    private void initBarView(View view) {
        mBarChart = (BarChart) view.findViewById(R.id.mBarChart);

        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawValueAboveBar(true);
        mBarChart.getDescription().setEnabled(false);

        mBarChart.setScaleEnabled(false);

        // Value labels above the bars are drawn only while fewer than 60 entries are visible,
        // which always holds for at most four bars.
        mBarChart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        mBarChart.setPinchZoom(false);

        mBarChart.setDrawGridBackground(false);
        // Turns the x positions 1 to 4 into category labels.
        IAxisValueFormatter xAxisFormatter = new CategaryXAxisValueFormatter();

        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // one label per product category
        xAxis.setLabelCount(5);
        // An axis from 0 to 5 with bars 0.9 wide centred on 1 to 4 leaves a gap at each end of the
        // chart.
        xAxis.setAxisMaximum(5);
        xAxis.setAxisMinimum(0);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);
        // Fixed at 0 to 100 because every bar is a percentage; the right axis matches so both
        // scales line up.
        leftAxis.setAxisMaximum(100f);

        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setAxisMaximum(100f);
        // This local list shadows the field. It holds four placeholder bars at 100 % that are
        // shown until the first real reply arrives.
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        BarEntry baseEntry = new BarEntry(1, 100f);
        yVals1.add(baseEntry);
        baseEntry = new BarEntry(2, 100f);
        yVals1.add(baseEntry);
        baseEntry = new BarEntry(3, 100f);
        yVals1.add(baseEntry);
        baseEntry = new BarEntry(4, 100f);
        yVals1.add(baseEntry);

        // This first call creates the dataset that every later setBarData call reuses.
        setBarData(yVals1);

    }

    // 设置显示的数据
    private void setBarData(ArrayList<BarEntry> yVals1) {
        BarDataSet set1;

        // After initBarView the chart always has a dataset, so data replies take this branch and
        // only swap the values.
        if (mBarChart.getData() != null &&
                mBarChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mBarChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            // Both the data object and the chart must be told of the change so their ranges are
            // recomputed before invalidate redraws.
            mBarChart.getData().notifyDataChanged();
            mBarChart.notifyDataSetChanged();
            mBarChart.invalidate();
        } else {
            // Taken only on the first call; the label, colours and bar width set here stay for
            // every later update.
            set1 = new BarDataSet(yVals1, "检测样品合格率 单位 \"%\" ");

            set1.setColors(ColorTemplate.MATERIAL_COLORS);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // The width is in x-axis units, so bars one unit apart keep a 0.1 gap between them.
            data.setBarWidth(0.9f);

            mBarChart.setData(data);
        }
    }


    private void initPieView(View view) {
        mPieChart = (PieChart) view.findViewById(R.id.mPieChart);

        // Slices show their share of the pie's total rather than raw counts; PercentFormatter in
        // setPieData adds the percent sign.
        mPieChart.setUsePercentValues(true);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(5, 10, 5, 5);

        // Slice names are hidden on the pie and appear only in the legend.
        mPieChart.setDrawSliceText(false);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);


        mPieChart.setCenterText(generateCenterSpannableText());

        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColor(Color.WHITE);

        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);

        mPieChart.setHoleRadius(48f);
        // The transparent circle is a little larger than the hole, which draws a faint ring around
        // the centre text.
        mPieChart.setTransparentCircleRadius(54f);

        mPieChart.setDrawCenterText(true);

        mPieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mPieChart.setRotationEnabled(true);
        mPieChart.setHighlightPerTapEnabled(true);

        // The animation starts here, before any data is set; later setPieData calls redraw without
        // animating.
        mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mPieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(6f);
        l.setXOffset(0f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        l.setWordWrapEnabled(true);

        // entry label styling
        mPieChart.setEntryLabelColor(Color.WHITE);
        mPieChart.setEntryLabelTextSize(12f);
    }

    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString("检测项目占比");
        return s;
    }


    /**
     * A new dataset is built for every reply, unlike the bar chart, which keeps one dataset and
     * swaps its values.
     */
    private void setPieData(ArrayList<PieEntry> entries, int allcount) {

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // The three palettes are joined to give more distinct colours; the chart cycles through
        // the list when there are more slices than colours.
        int[] materialColors = ColorTemplate.MATERIAL_COLORS;
        for (int c : materialColors) {
            colors.add(c);
        }
        int[] pastel_colors = ColorTemplate.PASTEL_COLORS;
        for (int c : pastel_colors) {
            colors.add(c);
        }
        int[] vordiplom_colors = ColorTemplate.VORDIPLOM_COLORS;
        for (int c : vordiplom_colors) {
            colors.add(c);
        }

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mPieChart.setData(data);

        // undo all highlights
        mPieChart.highlightValues(null);

        mPieChart.invalidate();
    }


    @Override
    public void onClick(View v) {
        // Both date views share one picker flow; each product view opens its own menu, which
        // drives a different chart.
        switch (v.getId()) {
            case R.id.tvStartDate:
            case R.id.tvEndDate:
                showDatePicker(v.getId());
                break;
            case R.id.tvCountProductType:
                showPopupMenu(tvProductType);
                break;
            case R.id.tvProjectProductType:
                showPopupMenu(tvProjectProductType);
                break;
            default:
                break;

        }

    }

    private void showDatePicker(final int vid) {
        // The picker always opens at today's date, not at the date currently shown.
        Calendar c = Calendar.getInstance();
        new MDatePickerDialog(getActivity(), 0, new MDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {
                // DatePicker months start at zero, hence the + 1; the zero padding gives the
                // yyyy-MM-dd form that Date.valueOf parses.
                String date = String.format(Locale.CHINA, "%04d-%02d-%02d", startYear, startMonthOfYear + 1, startDayOfMonth);
                switch (vid) {
                    case R.id.tvStartDate:
                        // The check is strict, so a start date equal to the end date is accepted.
                        if (Date.valueOf(date).after(Date.valueOf(endDay))) {
                            ZRDUtils.alert(instance, ActivityUtil.MsgDuration.SHORT, "起始日期必须小于结束日期");
                        } else {
                            startDay = date;
                            tvStartDate.setText(startDay);
                            SharedPreferencesUtil.put(Constant.Start_Time, startDay);
                            // A new range reloads the bar chart and the pie chart; the task list
                            // has no date filter and is left as it is.
                            getAllChkResultData();
                            for (int i = 0; i < Constant.strProduces.length; i++) {
                                // The pie is reloaded for the product whose name matches the pie
                                // label; if no entry matches, the pie keeps its old range.
                                if (tvProjectProductType.getText().equals(Constant.strProduces[i])) {
                                    searchJCXMResults(deptId, startDay, endDay, Constant.strProducesType[i]);
                                }
                            }

                        }
                        break;
                    case R.id.tvEndDate:
                        // Uses before, so an end date equal to the start date is accepted.
                        if (Date.valueOf(date).before(Date.valueOf(startDay))) {
                            ZRDUtils.alert(instance, ActivityUtil.MsgDuration.SHORT, "结束日期必须大于起始日期");
                        } else {
                            endDay = date;
                            tvEndDate.setText(endDay);
                            SharedPreferencesUtil.put(Constant.End_Time, endDay);
                            getAllChkResultData();
                            for (int i = 0; i < Constant.strProduces.length; i++) {
                                if (tvProjectProductType.getText().equals(Constant.strProduces[i])) {
                                    searchJCXMResults(deptId, startDay, endDay, Constant.strProducesType[i]);
                                }
                            }

                        }
                        break;
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false).show();
    }

    private void showPopupMenu(final TextView textView) {
        PopupMenu popupMenu;
        // Both menus use the same items; the task view's menu reloads the task list, and the pie
        // view's menu reloads the pie chart.
        switch (textView.getId()) {
            case R.id.tvCountProductType:
                popupMenu = new PopupMenu(getActivity(), textView);
                popupMenu.getMenuInflater().inflate(R.menu.product, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        textView.setText(item.getTitle());
                        // strProduces holds the menu titles and strProducesType the request values
                        // at the same index, so both arrays must stay in the same order.
                        for (int i = 0; i < Constant.strProduces.length; i++) {
                            if (item.getTitle().equals(Constant.strProduces[i])) {
                                getAllTaskData(Constant.strProducesType[i]);
                            }
                        }
                        return false;
                    }
                });
                popupMenu.show();
                break;
            case R.id.tvProjectProductType:
                popupMenu = new PopupMenu(getActivity(), textView);
                popupMenu.getMenuInflater().inflate(R.menu.product, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        textView.setText(item.getTitle());
                        for (int i = 0; i < Constant.strProduces.length; i++) {
                            if (item.getTitle().equals(Constant.strProduces[i])) {
                                // Uses the current date range fields, so the pie honours any dates
                                // picked earlier.
                                searchJCXMResults(deptId, startDay, endDay, Constant.strProducesType[i]);
                            }
                        }
                        return false;
                    }
                });
                popupMenu.show();
                break;
            default:
                break;
        }
    }

    private void searchJCXMResults(String deptId, String startDay, String endDay, String product) {
        try {
            // Builds the URL for the per-item counts that feed the pie chart.
            String url = mProvider.getAnalysisItemData(deptId, startDay, endDay, product).toString();
            getJCXMData(url);
        } catch (Exception e) {
            e.printStackTrace();
            instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
        }
    }

    private void getJCXMData(String url) {
        instance.showProgressDialog("加载中...");
        HttpClient.getRequest(instance,url, new OnResponseListener() {

            @Override
            public void success(JSONObject response) {
                if (response != null) {
                    instance.dismissProgressDialog();
                    try {
                        if (response.getString("code").equals("1")) {

                            // The result must be a JSON array; any other shape throws
                            // JSONException, which ends in the failure toast.
                            JSONArray jsonArr = response.getJSONArray("result");
                            // The shared pie state is reset before the new reply is read, so
                            // slices from an earlier product never mix in.
                            pieEntries.clear();
                            AllprojectCount = 0;
                            // The first pass only totals the counts, so the second pass can work
                            // out each item's share.
                            for (int i = 0; i < jsonArr.length(); i++) {
                                AllprojectCount = AllprojectCount + Integer.parseInt(((JSONObject) jsonArr.get(i)).getString("count"));
                            }
                            for (int i = 0; i < jsonArr.length(); i++) {
                                AnlysCmpModel bean = new AnlysCmpModel();
                                bean.setItem(((JSONObject) jsonArr.get(i)).getString("itemName"));
                                bean.setCount(((JSONObject) jsonArr.get(i)).getString("count"));
                                PieEntry entity = new PieEntry(Integer.parseInt(bean.getCount()),
                                        bean.getItem());
                                pieEntries.add(entity);
                                // A zero total gives "-" instead of dividing by zero; otherwise,
                                // for example, a count of 3 out of 8 gives 37.5%.
                                if (AllprojectCount <= 0) {
                                    bean.setRatio("-");
                                } else {
                                    // Float division keeps the fraction that integer division
                                    // would drop.
                                    float ratio = (Float.parseFloat(((JSONObject) jsonArr.get(i)).getString("count")) / AllprojectCount) * 100;
                                    bean.setRatio(String.format("%.1f", ratio) + "%");
                                }
                            }
                            // The pie works out slice percentages itself from the raw counts,
                            // because setUsePercentValues is on.
                            setPieData(pieEntries, AllprojectCount);

                        } else {
                            String msg = response.getString("msg");
                            instance.showToast(ActivityUtil.MsgDuration.SHORT, msg);
                        }
                    } catch (JSONException e) {
                        instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
                    }
                }
            }

            @Override
            public void failure(String errorMessage) {
                instance.dismissProgressDialog();
                instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
            }
        });
    }
}
