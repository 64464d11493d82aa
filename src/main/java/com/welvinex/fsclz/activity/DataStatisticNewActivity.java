/*
 * Shows department-level test totals for one product over either a single day or a whole calendar
 * month. The user can switch the period type, pick a date or pick a product, and each of these
 * reruns the same query. All handlers share RType, startDay/endDay and the product type id kept in
 * tvProduct's tag, and every query reads them. searchResults builds the URL through the provider,
 * getDataStaticAll fetches it, and showAdapter sums the counts into the header views and replaces
 * the list rows. Tapping a row opens DataStatisticReportActivity with the current period, the
 * product and that row's department.
 */
package com.welvinex.fsclz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvinex.fsclz.adapter.StatisticDataAdapter;
import com.welvinex.fsclz.model.StatisticDataModel;
import com.welvinex.fsclz.service.CacheData;
import com.welvinex.fsclz.service.Constant;
import com.welvinex.fsclz.service.HttpClient;
import com.welvinex.fsclz.service.OnResponseListener;
import com.welvinex.fsclz.service.Provider;
import com.welvinex.fsclz.service.WelvinexProviderImp;
import com.welvinex.fsclz.utils.ActivityUtil;
import com.welvinex.fsclz.utils.DateUtils;
import com.welvinex.fsclz.utils.ZRDUtils;
import com.welvinex.fsclz.widget.MDatePickerDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DataStatisticNewActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Kept so the anonymous listeners and callbacks below can reach the activity without writing
     * DataStatisticNewActivity.this.
     */
    private DataStatisticNewActivity instance = this;
    private Provider mProvider;
    private TextView tvSum;
    private TextView tvNegative;
    private TextView tvNeutral;
    private TextView tvPositive;
    private TextView tvDate;
    private TextView tvProduct;
    private TextView tvSwitch;
    private Constant.ReportType RType = Constant.ReportType.DAY; // 默认为日报表
    private String deptId;
    /**
     * Dates as "yyyy-MM-dd" strings; in day mode both hold the same day, in month mode they are
     * the first and last day of the chosen month.
     */
    private String startDay;
    private String endDay;
    /**
     * Captured once in onCreate and never updated, so the date pickers and switchDate always start
     * from the date at screen creation, not from the last picked date.
     */
    private Calendar c;
    private StatisticDataAdapter adapter;
    /**
     * The adapter is built on this exact list, so showAdapter refills it in place instead of
     * assigning a new list.
     */
    private List<StatisticDataModel> realList = new ArrayList<StatisticDataModel>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(getString(R.string.data_statistic), R.layout.data_statistic_new);
        c = Calendar.getInstance();
        // initView must run first: initData reads the product tag that initView sets on tvProduct.
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvSum = (TextView) findViewById(R.id.tvSum);
        tvNegative = (TextView) findViewById(R.id.tvNegative);
        tvNeutral = (TextView) findViewById(R.id.tvNeutral);
        tvPositive = (TextView) findViewById(R.id.tvPositive);

        tvDate = (TextView) findViewById(R.id.tvDate);
        // Starts in day mode, so both ends of the range are the same date.
        startDay = DateUtils.getDay();
        endDay = startDay;
        tvDate.setText(MessageFormat.format("{0}检测总量(个)", startDay));
        tvProduct = (TextView) findViewById(R.id.tvProduct);
        tvProduct.setText(Constant.strProduces[0]);
        // The tag holds the product type id at the same index as the displayed name; queries send
        // the tag, never the text.
        tvProduct.setTag(Constant.strProducesType[0]);
        tvSwitch = (TextView) findViewById(R.id.tvSwitch);
        tvSwitch.setText("日报表");
        ListView lvStatisticData = (ListView) findViewById(R.id.lvStatisticData);
        lvStatisticData.setOnItemClickListener(this);
        adapter = new StatisticDataAdapter(realList, instance);
        lvStatisticData.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        tvSwitch.setOnClickListener(this);
        tvProduct.setOnClickListener(this);
        tvDate.setOnClickListener(this);
    }

    private void initData() {
        mProvider = WelvinexProviderImp.getmProvider();
        // loginInfo must already be set when this screen opens; a null here throws before any
        // query is made.
        deptId = CacheData.loginInfo.getDeptid();
        searchResults(deptId, startDay, endDay, tvProduct.getTag().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvProduct:
                showProduceAlertDialog("产品列表");
                break;
            case R.id.tvSwitch:
                switchDate();
                break;
            case R.id.tvDate:
                setDate();
                break;
        }
    }

    private void switchDate() {
        // Toggles between day and month; each direction rebuilds the range from c and queries
        // again.
        if (RType == Constant.ReportType.DAY) {
            RType = Constant.ReportType.MONTH;
            tvSwitch.setText("月报表");
            // Calendar.MONTH is zero-based, so month index 2 is formatted as "03" after the +1.
            String date = String.format(Locale.CHINA, "%04d-%02d-%02d", c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            startDay = DateUtils.getFirstDayOfMonth(date, "yyyy-MM-dd", "yyyy-MM-dd");
            endDay = DateUtils.getLastDayOfMonth(date, "yyyy-MM-dd", "yyyy-MM-dd");
            // The first seven characters of "yyyy-MM-dd" give the "yyyy-MM" month label.
            tvDate.setText(MessageFormat.format("{0}检测总量(个)", startDay.substring(0, 7)));
            searchResults(deptId, startDay, endDay, tvProduct.getTag().toString());
        } else {
            RType = Constant.ReportType.DAY;
            tvSwitch.setText("日报表");
            startDay = String.format(Locale.CHINA, "%04d-%02d-%02d", c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            endDay = startDay;
            tvDate.setText(MessageFormat.format("{0}检测总量(个)", startDay));
            searchResults(deptId, startDay, endDay, tvProduct.getTag().toString());
        }
    }

    /**
     * Month mode turns the picked date into its month's first and last day, and day mode uses the
     * picked day for both ends; the picked date is not stored in c.
     */
    private void setDate() {
        if (RType == Constant.ReportType.MONTH) {
            new MDatePickerDialog(instance, 0, new MDatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker startDatePicker, int startYear,
                        int startMonthOfYear, int startDayOfMonth) {
                    String date = String.format(Locale.CHINA, "%04d-%02d-%02d", startYear,
                            startMonthOfYear + 1, startDayOfMonth);
                    startDay = DateUtils.getFirstDayOfMonth(date, "yyyy-MM-dd", "yyyy-MM-dd");
                    endDay = DateUtils.getLastDayOfMonth(date, "yyyy-MM-dd", "yyyy-MM-dd");
                    tvDate.setText(MessageFormat.format("{0}检测总量(个)", startDay.substring(0, 7)));
                    searchResults(deptId, startDay, endDay, tvProduct.getTag().toString());
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), true)
                    .show();
        } else {
            new MDatePickerDialog(instance, 0, new MDatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker startDatePicker, int startYear,
                        int startMonthOfYear, int startDayOfMonth) {
                    startDay = String.format(Locale.CHINA, "%04d-%02d-%02d", startYear,
                            startMonthOfYear + 1, startDayOfMonth);
                    endDay = startDay;
                    tvDate.setText(MessageFormat.format("{0}检测总量(个)", startDay));
                    searchResults(deptId, startDay, endDay, tvProduct.getTag().toString());
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false)
                    .show();
        }
    }

    /**
     * Any exception while building the URL shows a toast and sends no request, so the list keeps
     * its previous rows.
     */
    private void searchResults(String deptId, String startTime, String endTime, String productId) {
        try {
            String url = mProvider.getDataStaticAll(deptId, startTime, endTime, productId)
                    .toString();
            getDataStaticAll(url);
        } catch (Exception e) {
            e.printStackTrace();
            instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
        }
    }

    /**
     * 页面求情的网络请求
     */
    private void getDataStaticAll(final String url) {
        instance.showProgressDialog("加载中...");

        HttpClient.getRequest(instance, url, new OnResponseListener() {

            @Override
            public void success(JSONObject response) {
                if (response != null) {
                    instance.dismissProgressDialog();
                    try {
                        // Code "1" means success; any other code shows the server's "msg". A
                        // missing "code", "result" or "msg" key throws JSONException, which is
                        // caught below.
                        if (response.getString("code").equals("1")) {
                            String result = response.getString("result");
                            // The server may send the literal text "null" for no data; that
                            // clears the totals and rows like an empty list.
                            if (result != null && !result.equals("null")) {
                                List<StatisticDataModel> list = new Gson().fromJson(
                                        result,
                                        new TypeToken<List<StatisticDataModel>>() {
                                        }.getType());
                                if (list != null && list.size() > 0) {
                                    showAdapter(list);
                                } else {
                                    showAdapter(null);
                                    instance.showToast(ActivityUtil.MsgDuration.SHORT, "未查询到相关数据");
                                }
                            } else {
                                showAdapter(null);
                            }
                        } else {
                            showAdapter(null);
                            String msg = response.getString("msg");
                            instance.showToast(ActivityUtil.MsgDuration.SHORT, msg);
                        }
                    } catch (JSONException e) {
                        showAdapter(null);
                        instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
                    }
                }
            }

            @Override
            public void failure(String error) {
                instance.dismissProgressDialog();
                showAdapter(null);
                instance.showToast(ActivityUtil.MsgDuration.SHORT, "查询失败");
            }
        });
    }

    /**
     * Null clears everything to zero. Each count field must be a decimal integer string for
     * parseInt. Negative combines yfh and zc. For example, a row with sum "5", yfh "1", zc "2",
     * wfh "1" and yx "1" adds 5, 3, 1 and 1.
     */
    private void showAdapter(List<StatisticDataModel> list) {
        int sum = 0;
        int negative = 0;
        int neutral = 0;
        int positive = 0;
        if (list != null) {
            for (StatisticDataModel bean : list) {
                sum += Integer.parseInt(bean.getSum());
                negative += Integer.parseInt(bean.getYfh()) + Integer.parseInt(bean.getZc());
                neutral += Integer.parseInt(bean.getWfh());
                positive += Integer.parseInt(bean.getYx());
            }
        }
        // The int is turned into text first, because TextView.setText(int) would treat it as a
        // string resource id.
        tvSum.setText("" + sum);
        // MessageFormat formats numbers with locale grouping, so a count of 1234 can display as
        // "1,234".
        tvNegative.setText(MessageFormat.format("阴性数量:{0}", negative));
        tvNeutral.setText(MessageFormat.format("疑似阳性数量:{0}", neutral));
        tvPositive.setText(MessageFormat.format("阳性数量:{0}", positive));

        // Clears and refills the shared list, then notifies, so the adapter shows the new rows on
        // the same list instance.
        realList.clear();
        if (list != null) realList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void showProduceAlertDialog(String dialogTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
        builder.setTitle(dialogTitle);
        // Index i picks the name and type id from the parallel arrays, then reruns the query with
        // the current period.
        builder.setItems(Constant.strProduces, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                tvProduct.setText(Constant.strProduces[i]);
                tvProduct.setTag(Constant.strProducesType[i]);
                searchResults(deptId, startDay, endDay, tvProduct.getTag().toString());
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String ProductName = tvProduct.getText().toString();
        String ProductId = tvProduct.getTag().toString();
        String ItemDeptName = adapter.getItem(position).getDeptName();
        String ItemDeptId = adapter.getItem(position).getDeptId();
        Intent it = new Intent(instance, DataStatisticReportActivity.class);
        it.putExtra("report_type", RType);
        it.putExtra("start_day", startDay);
        it.putExtra("end_day", endDay);
        it.putExtra("pname", ProductName);
        it.putExtra("pid", ProductId);
        it.putExtra("deptname", ItemDeptName);
        it.putExtra("deptid", ItemDeptId);
        ZRDUtils.print("item position = " + position + " , set productId=" + ProductId
                + ",productName=" + ProductName);
        instance.startActivity(it);

    }
}
