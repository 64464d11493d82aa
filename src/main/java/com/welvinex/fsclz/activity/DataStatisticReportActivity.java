/*
 * Shows a paged list of report detail rows for one department, product and date range, all read
 * from intent extras. The first load and pull-to-refresh request page 1 and replace the adapter
 * (operate 0); load-more increments pageNumber first and appends the page (operate 1). When an
 * append fails or returns nothing, pageNumber is rolled back so the next load-more asks for the
 * same page again. The times argument is 1 for the first load and 999 for user-triggered loads,
 * and only the failure messages depend on it.
 */
package com.welvinex.fsclz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvinex.fsclz.adapter.StatisticDataReportAdapter;
import com.welvinex.fsclz.model.StatisticReportModel;
import com.welvinex.fsclz.service.Constant;
import com.welvinex.fsclz.service.HttpClient;
import com.welvinex.fsclz.service.OnResponseListener;
import com.welvinex.fsclz.service.Provider;
import com.welvinex.fsclz.service.WelvinexProviderImp;
import com.welvinex.fsclz.utils.ActivityUtil;
import com.welvinex.fsclz.utils.ZRDUtils;
import com.welvinex.fsclz.widget.ComListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataStatisticReportActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ComListView.IXListViewListener {
    private DataStatisticReportActivity instance = this;
    private Provider mProvider;
    private TextView tvRepDeptName;
    private TextView tvRepProductName;
    private ComListView lvStatisticReport;
    private Handler mHandler = new Handler();
    private StatisticDataReportAdapter mAdapter;

    /**
     * pageNumber is 1-based; both values are sent to the server as strings, with 10 rows per page.
     */
    private int pageNumber = 1, pageCount = 10;
    private String deptId = "", deptName = "", productId = "", productName = "";
    private String startDay = "", endDay = "";
    /**
     * Stays null if no extra arrives; it only chooses the title prefix.
     */
    private Constant.ReportType RType = null; // 报表类型
    /**
     * Replaced by each successful parse rather than accumulated; the adapter holds the accumulated
     * rows.
     */
    private List<StatisticReportModel> realList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        // getStringExtra returns null for a missing key, which replaces the "" defaults;
        // getExtras() must be non-null or the cast line throws.
        if (it != null) {
            startDay = it.getStringExtra("start_day");
            endDay = it.getStringExtra("end_day");
            productName = it.getStringExtra("pname");
            productId = it.getStringExtra("pid");
            deptName = it.getStringExtra("deptname");
            deptId = it.getStringExtra("deptid");
            RType = (Constant.ReportType) it.getExtras().get("report_type");
            ZRDUtils.print("get productId=" + productId + ",productName=" + productName);
        }

        // Day and month get a "日" or "月" prefix on the title; any other value, or null, uses the
        // plain title.
        if (RType != null) {
            if (RType == Constant.ReportType.DAY) {
                setView("日" + getString(R.string.data_statistic_report), R.layout.data_statistic_report);
            } else if (RType == Constant.ReportType.MONTH) {
                setView("月" + getString(R.string.data_statistic_report), R.layout.data_statistic_report);
            } else {
                setView(getString(R.string.data_statistic_report), R.layout.data_statistic_report);
            }
        } else {
            setView(getString(R.string.data_statistic_report), R.layout.data_statistic_report);
        }
        initView();
        initData();
    }

    private void initView() {
        tvRepDeptName = (TextView) findViewById(R.id.tvRepDeptName);
        tvRepDeptName.setText(deptName);
        tvRepProductName = (TextView) findViewById(R.id.tvRepProductName);
        tvRepProductName.setText(productName);
        lvStatisticReport = (ComListView) findViewById(R.id.lvStatisticReport);
        lvStatisticReport.setOnItemClickListener(this);
        // Load-more starts enabled and is enabled again after each response.
        lvStatisticReport.setPullLoadEnable(true);
        lvStatisticReport.setXListViewListener(this);
    }

    private void initData() {
        mProvider = WelvinexProviderImp.getmProvider();
        // The first load replaces any rows (operate 0), and times 1 makes a failure report "no
        // data" rather than "more data failed".
        getReportData(0, 1);
    }

    /**
     * operate and times are not used here; they pass through to the response callback.
     */
    private void getReportData(int operate, int times) {
        try {
            String url = mProvider.getDataStaticDetail(deptId, startDay, endDay, productId,
                    pageNumber + "", pageCount + "").toString();
            ZRDUtils.print("url=" + url);
            getData(url, operate, times);
        } catch (Exception e) {
            e.printStackTrace();
            instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
        }
    }

    /**
     * 页面求情的网络请求
     */
    private void getData(String url, final int operate, final int times) {
        instance.showProgressDialog("加载中...");

        HttpClient.getRequest(instance, url, new OnResponseListener() {
            @Override
            public void success(JSONObject response) {
                if (response != null) {
                    instance.dismissProgressDialog();
                    try {
                        if (response.getString("code").equals("1")) {

                            String result = response.getString("result");
                            if (result != null && !result.equals("null")) {
                                realList = new Gson().fromJson(
                                        result,
                                        new TypeToken<List<StatisticReportModel>>() {
                                        }.getType());
                                // An empty page with an append rolls the page back; for example,
                                // an empty page 3 sets pageNumber to 2, so the next load-more
                                // requests page 3 again.
                                if (realList != null && realList.size() > 0) {
                                    showAdapter(realList, operate);
                                } else {
                                    showAdapter(new ArrayList<StatisticReportModel>(), operate);
                                    instance.showToast(ActivityUtil.MsgDuration.SHORT, "未查询到相关数据");
                                    if (operate == 1) {
                                        pageNumber--;
                                    }
                                }
                            } else {
                                showAdapter(new ArrayList<StatisticReportModel>(), operate);
                                if (operate == 1) {
                                    pageNumber--;
                                }
                            }
                            // Stops the refresh and load-more indicators on code "1"; other codes
                            // and parse errors stop them below.
                            onLoad();
                            // Keeps load-more available, even after an empty page.
                            lvStatisticReport.setPullLoadEnable(true);
                        } else {
                            showAdapter(new ArrayList<StatisticReportModel>(), operate);
                            String msg = response.getString("msg");
                            instance.showToast(ActivityUtil.MsgDuration.SHORT, msg);
                            if (operate == 1) {
                                pageNumber--;
                            }
                            onLoad();
                        }
                    } catch (JSONException e) {
                        showAdapter(new ArrayList<StatisticReportModel>(), operate);
                        instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
                        if (operate == 1) {
                            pageNumber--;
                        }
                        onLoad();
                    }
                }
            }

            @Override
            public void failure(String error) {
                instance.dismissProgressDialog();
                showAdapter(new ArrayList<StatisticReportModel>(), operate);

                // Failures with the network-connection message and user-triggered failures roll
                // back an append. Initial-load failures only show "no data", and they never need a
                // rollback because they use operate 0.
                if (error == "网络连接失败，请检查网络！！") {
                    ZRDUtils.alert(instance, ActivityUtil.MsgDuration.SHORT, error);
                    if (operate == 1) {
                        pageNumber--;
                    }
                } else if (times == 999) {
                    ZRDUtils.alert(instance, ActivityUtil.MsgDuration.SHORT, "获取更多数据失败");
                    if (operate == 1) {
                        pageNumber--;
                    }
                } else {
                    ZRDUtils.alert(instance, ActivityUtil.MsgDuration.SHORT, "未查找到相关数据");
                }
                onLoad();
                lvStatisticReport.setPullLoadEnable(true);
            }
        });
    }

    /**
     * 展示结果列表
     */
    protected void showAdapter(List<StatisticReportModel> list, int operate) {
        // operate 0, or no adapter yet, builds a fresh adapter, so a refresh drops every page
        // loaded earlier. Otherwise rows are appended one by one through addItem.
        if (mAdapter != null && operate != 0) {
            for (int i = 0; i < list.size(); i++) {
                mAdapter.addItem(list.get(i));
            }
        } else {
            mAdapter = new StatisticDataReportAdapter(list, instance);
            lvStatisticReport.setAdapter(mAdapter);
        }
    }

    /**
     * Stops both indicators whichever gesture started the request.
     */
    private void onLoad() {
        lvStatisticReport.stopRefresh();
        lvStatisticReport.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Each call replaces mHandler with a new Handler on the calling thread and posts the
        // reload to it.
        mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Resets to the first page so the replacing load starts from the top.
                pageNumber = 1;
                getReportData(0, 999);
            }
        });
    }

    @Override
    public void onLoadMore() {
        mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Increments before requesting; the failure and empty paths in getData undo this.
                pageNumber += 1;
                getReportData(1, 999);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
