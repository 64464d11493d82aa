/*
 * Shows the message-center list page by page: onCreate shows a progress dialog and loads page 1,
 * pull-to-refresh reloads from page 1, and load-more requests the next page. loadData asks the
 * provider for a request URL, and getJSONVolley fetches it and parses count and the result array
 * into AnnounceModel objects for showAdapter. Each request carries an operate flag (0 replace, 1
 * append) and a times flag (1 first load, 999 pull action) into the response callbacks, which step
 * pageNumber back when an appended page fails. Tapping a row opens AnnounceDetailActivity with
 * that row's model.
 */
package com.welvinex.fsclz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvinex.fsclz.adapter.AnnounceAdapterFir;
import com.welvinex.fsclz.model.AnnounceModel;
import com.welvinex.fsclz.service.HttpClient;
import com.welvinex.fsclz.service.OnResponseListener;
import com.welvinex.fsclz.service.Provider;
import com.welvinex.fsclz.service.WelvinexProviderImp;
import com.welvinex.fsclz.utils.ActivityUtil;
import com.welvinex.fsclz.utils.DateUtils;
import com.welvinex.fsclz.utils.ZRDUtils;
import com.welvinex.fsclz.widget.ComListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnounceActivity extends BaseActivity implements
        ComListView.IXListViewListener, AdapterView.OnItemClickListener
{
    private Handler mHandler = new Handler();
    /**
     * Page being shown or requested, starting at 1; onLoadMore increments it before the request,
     * and the callbacks decrement it if that page brings nothing.
     */
    private int pageNumber = 1;
    /**
     * Items per page, sent as the page size and used to decide whether more pages exist.
     */
    private int pageCount = 5;
    private AnnounceActivity instance = AnnounceActivity.this;

    private ComListView listView;
    private AnnounceAdapterFir adapter;
    private Provider mProvider;
    /**
     * Total item count reported by the server in the last successful response; it stays 0 until
     * one arrives.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setView("消息中心", R.layout.announce);

        initView();
        listView.setOnItemClickListener(instance);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(instance);
        listView.setRefreshTime(DateUtils.getNow());

    }

    /**
     * 初始化页面布局
     */
    private void initView()
    {
        listView = (ComListView) findViewById(R.id.announce_list);
        ZRDUtils.showProgressDialog(instance, "加载中...");
        // operate 0 replaces the list; times 1 marks the first load, so a failure shows "not
        // found" rather than the load-more message.
        loadData(0, 1);
    }

    /**
     * 页面停止加载
     */
    private void onLoad()
    {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getNow());
    }

    /**
     * Reads pageNumber and pageCount at call time, so callers set pageNumber before calling.
     */
    private void loadData(final int operate, final int times)
    {
        String pageTo = "" + pageNumber;
        String pageSize = "" + pageCount;
        mProvider = WelvinexProviderImp.getmProvider();
        try
        {
            // An exception while building the URL is only printed, so no request or callback
            // follows.
            String newsURl = mProvider.getNews(pageTo, pageSize, "", "").toString();
            getJSONVolley(newsURl, operate, times);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void getJSONVolley(String newsURl, final int operate, final int times)
    {
        HttpClient.getRequest(AnnounceActivity.this, newsURl,
                new OnResponseListener()
                {

                    @Override
                    public void success(JSONObject response)
                    {
                        try
                        {
                            // The dialog is dismissed first on every response, including the JSON
                            // error path below.
                            ZRDUtils.dismissProgressDialog();
                            if (response != null)
                            {
                                // getInt and getString throw JSONException when a key is missing,
                                // which jumps to the catch below without touching the list.
                                count = response.getInt("count");
                                String result = response.getString("result");// 获取消息列表
                                ArrayList<AnnounceModel> AnnounceList = new Gson()
                                        .fromJson(result,
                                                new TypeToken<List<AnnounceModel>>()
                                                {
                                                }.getType());
                                // An empty page leaves the adapter as it was; for a load-more
                                // (operate 1) pageNumber is stepped back, so the next attempt asks
                                // for the same page again.
                                if (AnnounceList != null
                                        && AnnounceList.size() > 0)
                                {
                                    showAdapter(AnnounceList, operate);
                                }
                                else
                                {
                                    ZRDUtils.alert(AnnounceActivity.this,
                                            ActivityUtil.MsgDuration.SHORT, "未查询到相关数据");
                                    if (operate == 1)
                                    {
                                        pageNumber--;
                                    }
                                }

                            }
                            onLoad();
                            listView.setPullLoadEnable(true);
                        }
                        catch (JSONException e)
                        {
                            ZRDUtils.alert(instance, ActivityUtil.MsgDuration.SHORT,
                                    "未查询到相关数据");
                            if (operate == 1)
                            {
                                pageNumber--;
                            }
                            onLoad();

                        }
                    }

                    @Override
                    public void failure(String errorMessage)
                    {
                        ZRDUtils.dismissProgressDialog();
                        // A network-failure message gets a long toast and, for load-more, the page
                        // rollback.
                        if (errorMessage == "网络连接失败，请检查网络！！")
                        {
                            ZRDUtils.alert(instance, ActivityUtil.MsgDuration.LONG,
                                    errorMessage);
                            if (operate == 1)
                            {
                                pageNumber--;
                            }
                        }
                        else
                        {
                            // Only refresh and load-more pass 999, so they get the "more data
                            // failed" message, with a rollback when appending; the first load
                            // (times 1) only reports that nothing was found.
                            if (times == 999)
                            {
                                ZRDUtils.alert(instance, ActivityUtil.MsgDuration.LONG,
                                        "获取更多数据失败");
                                if (operate == 1)
                                {
                                    pageNumber--;
                                }
                            }
                            else
                            {
                                ZRDUtils.alert(instance, ActivityUtil.MsgDuration.LONG,
                                        "未查找到相关数据");
                            }

                        }
                        // Both failure branches end by stopping the refresh and load-more
                        // indicators.
                        onLoad();
                        listView.setPullLoadEnable(true);
                    }
                });

    }

    /**
     * A first load or refresh (operate 0) replaces the adapter; a further page is appended.
     */
    protected void showAdapter(ArrayList<AnnounceModel> AnnounceList,
            final int operate)
    {
        // A null adapter means nothing has been shown yet, so even an append starts a new adapter.
        if (adapter == null || operate == 0)
        {
            adapter = new AnnounceAdapterFir(AnnounceList, this);
            listView.setAdapter(adapter);
        }
        else
        {
            // Items are appended in response order after the rows already shown.
            for (int i = 0; i < AnnounceList.size(); i++)
            {
                adapter.addItem(AnnounceList.get(i));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // Position 0 is the list header, so the item is one before the clicked row.
        AnnounceModel msg = (AnnounceModel) adapter.getItem(position - 1);
        // The model goes as a Serializable extra, which AnnounceDetailActivity reads back under
        // the same "msg" key.
        startActivity(new Intent(instance, AnnounceDetailActivity.class)
                .putExtra("msg", msg));
    }

    @Override
    public void onRefresh()
    {
        // Posting to a new Handler runs the reload on a later pass of the message loop, after this
        // listener callback returns.
        mHandler = new Handler();
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Reset to page 1 before loading, with operate 0 so the result replaces the
                // adapter.
                pageNumber = 1;
                loadData(0, 999);
            }
        });

    }

    @Override
    public void onLoadMore()
    {
        mHandler = new Handler();
        mHandler.post(new Runnable()
        {

            @Override
            public void run()
            {
                // More pages exist while count exceeds the items requested so far: with count 12
                // and pageCount 5, pages 2 and 3 load (12 > 5, 12 > 10), then 12 > 15 fails and
                // the no-more-data toast shows. Before any response count is 0, so this branch is
                // skipped.
                if (count > pageNumber * pageCount)
                {
                    pageNumber++;
                    loadData(1, 999);
                }
                else
                {
                    ZRDUtils.alert(instance, ActivityUtil.MsgDuration.SHORT, "已经没有数据了！！");
                    // No request goes out here, so the indicators are stopped directly.
                    onLoad();
                    listView.setPullLoadEnable(true);
                }
            }
        });
    }
}
