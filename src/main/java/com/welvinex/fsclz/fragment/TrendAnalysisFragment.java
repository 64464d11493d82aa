/*
 * Shows two monthly line charts for the logged-in user's department in the current year, using
 * data fetched over HTTP. onCreateView finds the views, styles both charts through initLineView,
 * then calls initData; the refresh button and the swipe gesture both call initData again. initData
 * sends two requests, of types "2" and "1". getCountData turns each JSON reply into twelve Entries
 * with x values 0 to 11, one per month, and passes them to setLineData. Type "2" fills
 * line_chart_1 from the first list item, and type "1" fills line_chart_2 from items whose itemId
 * is "allTotal". instance, mProvider and deptId are set in onCreateView, so they must exist before
 * any request runs.
 */
package com.welvinex.fsclz.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvinex.fsclz.activity.BaseActivity;
import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.fragment.xformat.MonthXAxisValueFormatter;
import com.welvinex.fsclz.model.AnlysTrendModel;
import com.welvinex.fsclz.service.CacheData;
import com.welvinex.fsclz.service.HttpClient;
import com.welvinex.fsclz.service.OnResponseListener;
import com.welvinex.fsclz.service.Provider;
import com.welvinex.fsclz.service.WelvinexProviderImp;
import com.welvinex.fsclz.utils.ActivityUtil.MsgDuration;
import com.welvinex.fsclz.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendAnalysisFragment extends Fragment {
    /**
     * Host activity, used for toasts and the progress dialog. It is assigned in onCreateView.
     */
    private BaseActivity instance;
    private Provider mProvider;
    /**
     * Five year strings, with index 0 holding the current year. Only years[0] is read by the
     * requests.
     */
    private String[] years = new String[5];
    /**
     * Read once when the view is created, so later refreshes reuse the same department.
     */
    private String deptId;
    private LineChart line_chart_1;
    private Button refresh_btn;
    private LineChart line_chart_2;
    private LineDataSet set1,set2;
    /**
     * Every response or failure callback stops this layout's refreshing state.
     */
    private WaveSwipeRefreshLayout mWaveSwipeRefreshLayout;


    public TrendAnalysisFragment() {
        // Required empty public constructor
    }

    public static TrendAnalysisFragment newInstance() {
        return new TrendAnalysisFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_trend_analysis, container, false);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        instance = (BaseActivity) getActivity();
        mProvider = WelvinexProviderImp.getmProvider();
        // CacheData.loginInfo must already be filled in here, or this line throws
        // NullPointerException.
        deptId = CacheData.loginInfo.getDeptid();

        refresh_btn = (Button) view.findViewById(R.id.refresh_btn);
        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button press runs the same two requests as a swipe refresh.
                initData();
            }
        });

        line_chart_1 = (LineChart) view.findViewById(R.id.line_chart_1);
        line_chart_2 = (LineChart) view.findViewById(R.id.line_chart_2);
        mWaveSwipeRefreshLayout = (WaveSwipeRefreshLayout) view.findViewById(R.id.main_swipe);
        mWaveSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // Both charts get their axes and formatter before initData runs, so incoming data lands on
        // axes that are already set up.
        initLineView(line_chart_1);
        initLineView(line_chart_2);
        initData();
        return view;
    }

    /**
     * Takes the year from the first four characters of DateUtils.getDate(), so that string must
     * start with four digits, or parseInt throws NumberFormatException. If the prefix is Y, years
     * becomes Y, Y-1, Y-2, Y-3, Y-4.
     */
    private void initData() {
        // current year followed by the four preceding years
        int now_year = Integer.parseInt(DateUtils.getDate().substring(0, 4));
        for (int i = 0; i < years.length; i++) {
            years[i] = "" + now_year;
            now_year--;
        }
        // Each call opens the progress dialog and sends its own request with an empty product
        // argument. Type "2" feeds the first chart and type "1" feeds the second.
        searchResults(deptId, years[0], "2", "");
        searchResults(deptId, years[0], "1", "");
    }

    /**
     * Sets up a chart for twelve monthly points. Touch, drag and pinch zoom are on, the
     * description and right axis are hidden, and the left axis starts at zero.
     */
    private void initLineView(LineChart line_chart) {
        line_chart.setDrawGridBackground(false);
        // no description text
        line_chart.getDescription().setEnabled(false);
        // enable touch gestures
        line_chart.setTouchEnabled(true);
        // enable scaling and dragging
        line_chart.setDragEnabled(true);
        line_chart.setScaleEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        line_chart.setPinchZoom(true);

        LimitLine llXAxis = new LimitLine(10f, "标记");
        llXAxis.setLineWidth(4f);
        llXAxis.enableDashedLine(10f, 10f, 0f);
        llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        llXAxis.setTextSize(10f);

        XAxis xAxis = line_chart.getXAxis();

        xAxis.enableGridDashedLine(10f, 10f, 0f);
        // The x range 0 to 11 matches the Entry x values 0 to 11 built in getCountData.
        // MonthXAxisValueFormatter draws the labels.
        xAxis.setAxisMaximum(11f);
        xAxis.setAxisMinimum(0f);
        IAxisValueFormatter xAxisFormatter = new MonthXAxisValueFormatter();
        xAxis.setValueFormatter(xAxisFormatter);
        YAxis leftAxis = line_chart.getAxisLeft();
        leftAxis.removeAllLimitLines();

        // The y axis is pinned at zero, so counts are drawn from a zero baseline.
        leftAxis.setAxisMinimum(0f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);

        line_chart.getAxisRight().setEnabled(false);

        // The 2500 ms x animation is started here, at setup, before any data has been set.
        line_chart.animateX(2500);

        // get the legend
        Legend l = line_chart.getLegend();

        // modify the legend ...
        l.setForm(Legend.LegendForm.LINE);
    }

    /**
     * On a chart that already has a dataset, only the values of dataset 0 are swapped, so its line
     * style and its label stay the same. The label carries the year and is written only when the
     * dataset is first created. Otherwise a new dashed black cubic dataset is built and set as the
     * chart's data.
     */
    private void setLineData(ArrayList<Entry> values, LineChart line_chart,LineDataSet set,String year){
        // Both checks are needed. A chart with no data returns null here, and a LineData with no
        // sets has nothing at index 0 to update.
        if (line_chart.getData() != null && line_chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) line_chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            // The data object recomputes its min and max first, then the chart recomputes its
            // axes, and invalidate redraws. Skipping the notifies can leave the axis ranges stale
            // after new values.
            line_chart.getData().notifyDataChanged();
            line_chart.notifyDataSetChanged();
            line_chart.invalidate();
        } else {
            // create a dataset and give it a type
             set = new LineDataSet(values, year+"年度每月数据趋势  单位 \"个\"");
            set.enableDashedLine(10f, 5f, 0f);
            set.enableDashedHighlightLine(10f, 5f, 0f);
            set.setColor(Color.BLACK);
            set.setCircleColor(Color.BLACK);
            set.setLineWidth(1f);
            set.setCircleRadius(3f);
            set.setDrawCircleHole(false);
            set.setValueTextSize(9f);
            set.setDrawFilled(false);
            set.setFormLineWidth(1f);
            set.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set.setFormSize(15.f);
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            // The fill colour depends on the SDK level. The fill is not drawn, because
            // setDrawFilled is false.
            if (Utils.getSDKInt() >= 18) {
                set.setFillColor(Color.YELLOW);
            } else {
                set.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set); // add the datasets
            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            line_chart.setData(data);
            line_chart.invalidate();
        }
    }

    /**
     * The provider builds the request URL. Any exception raised while building it, or while
     * starting the request in getCountData, is caught here and reported with a generic failure
     * toast.
     */
    private void searchResults(String deptId, String year, String type, String product) {
        try {
            String url = mProvider.getTrendAnalysisData(deptId, year, type, product).toString();
            getCountData(url, type,year);
        } catch (Exception e) {
            e.printStackTrace();
            instance.showToast(MsgDuration.SHORT, "查询失败");
        }
    }

    /**
     * Shows a loading dialog and sends a GET request. The listener parses the reply and updates
     * one chart chosen by type. year is only used for the dataset label.
     */
    private void getCountData(String url, final String type,final String year) {
        instance.showProgressDialog("加载中...");
        HttpClient.getRequest(instance, url, new OnResponseListener() {
            @Override
            public void success(JSONObject response) {
                // Any answer ends the swipe refresh, whatever its code or result.
                mWaveSwipeRefreshLayout.setRefreshing(false);
                // A null response only stops the swipe refresh. Nothing else happens.
                if (response != null) {
                    instance.dismissProgressDialog();
                    try {
                        // A code of "1" marks success. Any other code shows the server's "msg"
                        // text instead.
                        if (response.getString("code").equals("1")) {
                            String result = response.getString("result");
                            // The server's result may be the literal text "null", so it is
                            // compared as a string as well as checked for a Java null.
                            if (result != null&&!result.equals("null")) {
                                // Gson reads result as a JSON array of AnlysTrendModel objects.
                                List<AnlysTrendModel> list = new Gson().fromJson(result, new TypeToken<List<AnlysTrendModel>>() {
                                }.getType());
                                if (list != null && list.size() > 0) {
                                    // For type "2", only the first list element is used. month1 to
                                    // month12 map to x values 0 to 11, so month1 sits at x 0.
                                    if (type.equals("2")) {
                                        ArrayList<Entry> values = new ArrayList<>();
                                        Entry entry = new Entry(0,list.get(0).getMonth1());
                                        values.add(entry);
                                        Entry entry2 = new Entry(1,list.get(0).getMonth2());
                                        values.add(entry2);
                                        Entry entry3 = new Entry(2,list.get(0).getMonth3());
                                        values.add(entry3);
                                        Entry entry4 = new Entry(3,list.get(0).getMonth4());
                                        values.add(entry4);
                                        Entry entry5 = new Entry(4,list.get(0).getMonth5());
                                        values.add(entry5);
                                        Entry entry6 = new Entry(5,list.get(0).getMonth6());
                                        values.add(entry6);
                                        Entry entry7 = new Entry(6,list.get(0).getMonth7());
                                        values.add(entry7);
                                        Entry entry8 = new Entry(7,list.get(0).getMonth8());
                                        values.add(entry8);
                                        Entry entry9 = new Entry(8,list.get(0).getMonth9());
                                        values.add(entry9);
                                        Entry entry10 = new Entry(9,list.get(0).getMonth10());
                                        values.add(entry10);
                                        Entry entry11 = new Entry(10,list.get(0).getMonth11());
                                        values.add(entry11);
                                        Entry entry12 = new Entry(11,list.get(0).getMonth12());
                                        values.add(entry12);
                                        setLineData(values,line_chart_1,set1,year);
                                    }
                                    // For type "1", every item whose itemId is "allTotal" is
                                    // plotted. If several match, each one overwrites the chart in
                                    // turn and the last wins. If none match, chart 2 stays the
                                    // same and no toast appears. A null itemId throws
                                    // NullPointerException, which the JSONException catch does not
                                    // handle.
                                    if (type.equals("1")) {
                                        ArrayList<Entry> values = new ArrayList<>();
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).getItemId().equals("allTotal")) {
                                                Entry entry = new Entry(0,list.get(i).getMonth1());
                                                values.add(entry);
                                                Entry entry2 = new Entry(1,list.get(i).getMonth2());
                                                values.add(entry2);
                                                Entry entry3 = new Entry(2,list.get(i).getMonth3());
                                                values.add(entry3);
                                                Entry entry4 = new Entry(3,list.get(i).getMonth4());
                                                values.add(entry4);
                                                Entry entry5 = new Entry(4,list.get(i).getMonth5());
                                                values.add(entry5);
                                                Entry entry6 = new Entry(5,list.get(i).getMonth6());
                                                values.add(entry6);
                                                Entry entry7 = new Entry(6,list.get(i).getMonth7());
                                                values.add(entry7);
                                                Entry entry8 = new Entry(7,list.get(i).getMonth8());
                                                values.add(entry8);
                                                Entry entry9 = new Entry(8,list.get(i).getMonth9());
                                                values.add(entry9);
                                                Entry entry10 = new Entry(9,list.get(i).getMonth10());
                                                values.add(entry10);
                                                Entry entry11 = new Entry(10,list.get(i).getMonth11());
                                                values.add(entry11);
                                                Entry entry12 = new Entry(11,list.get(i).getMonth12());
                                                values.add(entry12);
                                                setLineData(values,line_chart_2,set2,year);
                                            }
                                        }
                                    }
                                } else {
                                    // An empty list gets a "no data" toast. A "null" result skips
                                    // this branch and shows nothing.
                                    instance.showToast(MsgDuration.SHORT, "未查询到相关数据");
                                }
                            }
                        } else {
                            String msg = response.getString("msg");
                            instance.showToast(MsgDuration.SHORT, msg);
                        }
                    } catch (JSONException e) {
                        // Reached when the "code", "result" or "msg" key is missing or has the
                        // wrong type in the response.
                        instance.showToast(MsgDuration.SHORT, "查询失败");
                    }
                }
            }

            @Override
            public void failure(String errorMessage) {
                // A failed request stops the swipe refresh, closes the dialog and shows a generic
                // failure toast.
                mWaveSwipeRefreshLayout.setRefreshing(false);
                instance.dismissProgressDialog();
                instance.showToast(MsgDuration.SHORT, "查询失败");
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        // Only passes through to the Fragment base class. No fragment state is set here.
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // Only passes through to the base class. Fields set in onCreateView keep their values
        // after this.
        super.onDetach();
    }


}
