/*
 * Shows a paged list of warning records, filtered by a product type and a review state that the
 * user picks in two dialogs. The chosen ids are kept in the tags of the two EditTexts. Every fetch
 * runs getWarnResults, then getWarnData, then showAdapter, where operate 0 replaces the list and
 * operate 1 appends to it. pageNumber is shared state: it is reset to 1 on resume, on refresh and
 * on a filter change, raised before a load-more, and lowered again when an appended page is empty
 * or fails.
 */
package com.welvinex.fsclz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvinex.fsclz.adapter.WarningComAdapter;
import com.welvinex.fsclz.model.ComWarningModel;
import com.welvinex.fsclz.service.CacheData;
import com.welvinex.fsclz.service.Constant;
import com.welvinex.fsclz.service.HttpClient;
import com.welvinex.fsclz.service.OnResponseListener;
import com.welvinex.fsclz.service.Provider;
import com.welvinex.fsclz.service.WelvinexProviderImp;
import com.welvinex.fsclz.utils.ActivityUtil.MsgDuration;
import com.welvinex.fsclz.utils.ZRDUtils;
import com.welvinex.fsclz.widget.ComListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测预警  最新样本预警  未处理/已处理列表
 */
public class DataWarningNewActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ComListView.IXListViewListener {

	private Provider mProvider;
	private ComListView lvWarning;
	/**
	 * The tags hold the ids that match the text shown; requests read the tags, not the text.
	 */
	private EditText etProduce, etFHState;
	private WarningComAdapter mAdapter;

	private DataWarningNewActivity instance = this;
	private Handler mHandler = new Handler();

	/**
	 * 1-based page index sent to the server; each page asks for pageCount rows.
	 */
	private int pageNumber = 1;
	private int pageCount = 10;

	/**
	 * Set from the login info in initData and sent with every request.
	 */
	private String deptId = "";

	private List<ComWarningModel> realList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(getString(R.string.data_warning), R.layout.data_warning_new);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		etProduce = (EditText) findViewById(R.id.et_warning_produce);
		// Index 0 is the default, so each text array and its id array must have the same order and
		// length.
		etProduce.setText(Constant.strProduces[0]);
		etProduce.setTag(Constant.strProducesType[0]);
		etFHState = (EditText) findViewById(R.id.et_warning_fuhestate);
		etFHState.setText(Constant.strFHStates[0]);
		etFHState.setTag(Constant.strFHStatesType[0]);

		lvWarning = (ComListView) findViewById(R.id.lv_data_warning);
		lvWarning.setOnItemClickListener(this);
		lvWarning.setPullLoadEnable(true);
		lvWarning.setXListViewListener(this);
	}

	private void initListener() {
		etProduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProduceAlertDialog("产品类别");
			}
		});
		etFHState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFHStateAlertDialog("复核状态");
			}
		});
	}

	private void initData() {
		mProvider = WelvinexProviderImp.getmProvider();
		// onCreate runs this before onResume posts the first fetch, so mProvider and deptId are
		// ready by then.
		deptId = CacheData.loginInfo.getDeptid();
	}

	// 产品类别弹出框
	private void showProduceAlertDialog(String dialogTitle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		builder.setTitle(dialogTitle);
		builder.setItems(Constant.strProduces, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						etProduce.setText(Constant.strProduces[i]);
						etProduce.setTag(Constant.strProducesType[i]);
						// A new filter starts again at page 1 and replaces the list; times 1 means
						// a generic failure shows "not found" rather than "more data failed".
						pageNumber = 1;
						getWarnResults(etProduce.getTag().toString(), etFHState
								.getTag().toString(), 0, 1);
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	// 状态弹出框
		private void showFHStateAlertDialog(String dialogTitle) {
			AlertDialog.Builder builder = new AlertDialog.Builder(instance);
			builder.setTitle(dialogTitle);
			builder.setItems(Constant.strFHStates, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i) {
							etFHState.setText(Constant.strFHStates[i]);
							etFHState.setTag(Constant.strFHStatesType[i]);
							pageNumber = 1;
							getWarnResults(etProduce.getTag().toString(), etFHState
									.getTag().toString(), 0, 1);
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
		

	private void getWarnResults(String product, String fh_state, int operate,
			int times) {
		// Only review states "0" and "1" are queried; any other tag gives a toast and sends no
		// request.
		if (fh_state.equals("0") || fh_state.equals("1")) {
			try {
				// Numbers are sent as strings, so page 3 becomes "3".
				String url = mProvider.getComWarnData(deptId,
						"" + pageNumber, "" + pageCount, product, fh_state)
						.toString();
				getWarnData(url, operate, times);
			} catch (Exception e) {
				e.printStackTrace();
				instance.showToast(MsgDuration.SHORT, "查询失败");
			}
		} else {
			instance.showToast(MsgDuration.SHORT, "无此分类");
		}
	}

	/**
	 * operate picks replace (0) or append (1); times is 999 for requests from list gestures and
	 * from resume, and 1 for requests from the dialogs, and matters only in failure.
	 */
	private void getWarnData(String url, final int operate, final int times) {
		instance.showProgressDialog("加载中...");
		HttpClient.getRequest(instance, url, new OnResponseListener() {
			@Override
			public void success(JSONObject response) {
				if (response != null) {
					instance.dismissProgressDialog();
					try {
						if (response.getString("code").equals("1")) {
							String result = response.getString("result");
							// 返回结果可能为"result":null
							if (result != null && !result.equals("null")) {
								realList = new Gson().fromJson(
										result,
										new TypeToken<List<ComWarningModel>>() {
										}.getType());
								// An empty page still goes through showAdapter: with operate 1 it
								// appends nothing, so existing rows stay. The page is rolled back,
								// so if page 3 comes back empty, pageNumber returns to 2 and the
								// next load-more asks for 3 again.
								if (realList != null && realList.size() > 0) {
									// 显示到界面
									showAdapter(realList, operate);
								} else {
									showAdapter(new ArrayList<ComWarningModel>(),
											operate);
									instance.showToast(MsgDuration.SHORT,
											"未查询到相关数据");
									if (operate == 1) {
										pageNumber--;
									}
								}
							} else {
								// A "null" result is handled like an empty page.
								showAdapter(new ArrayList<ComWarningModel>(), operate);
								if (operate == 1) {
									pageNumber--;
								}
							}
							// Stops the refresh and load-more indicators after every success; a
							// non-"1" code or a parse error stops them below.
							onLoad();
							lvWarning.setPullLoadEnable(true);
						} else {
							// A code other than "1" clears a replaced list, shows the server
							// message and rolls back an append.
							showAdapter(new ArrayList<ComWarningModel>(), operate);
							String msg = response.getString("msg");
							instance.showToast(MsgDuration.SHORT, msg);
							if (operate == 1) {
								pageNumber--;
							}
							onLoad();
						}
					} catch (JSONException e) {
						// A JSON error is handled like an error code, with a generic toast.
						showAdapter(new ArrayList<ComWarningModel>(), operate);
						instance.showToast(MsgDuration.SHORT, "查询失败");
						if (operate == 1) {
							pageNumber--;
						}
						onLoad();
					}
				}
			}

			@Override
			public void failure(String errorMessage) {
				instance.dismissProgressDialog();
				// With operate 0 this clears the list; with operate 1 it appends nothing and keeps
				// the rows already shown.
				showAdapter(new ArrayList<ComWarningModel>(), operate);
				if (errorMessage == "网络连接失败，请检查网络！！") {
					ZRDUtils.alert(instance, MsgDuration.SHORT, errorMessage);
					if (operate == 1) {
						pageNumber--;
					}
				} else {
					// List-driven requests report "failed to get more data" and roll back an
					// append; dialog requests (times 1) always use operate 0, so no rollback is
					// needed.
					if (times == 999) {
						ZRDUtils.alert(instance, MsgDuration.SHORT, "获取更多数据失败");
						if (operate == 1) {
							pageNumber--;
						}
					} else {
						ZRDUtils.alert(instance, MsgDuration.SHORT,
								"未查找到相关数据");
					}
				}
				onLoad();
				lvWarning.setPullLoadEnable(true);
			}
		});
	}

	/**
	 * A new adapter is made when none exists yet or when operate is 0; otherwise items are added
	 * one by one to the current adapter.
	 */
	protected void showAdapter(List<ComWarningModel> list, int operate) {
		if (mAdapter != null && operate != 0) {
			// 追加数据
			for (int i = 0; i < list.size(); i++) {
				mAdapter.addItem(list.get(i));
			}
			
		} else {
			mAdapter = new WarningComAdapter(list, instance);
			lvWarning.setAdapter(mAdapter);
		}
	}
	
	/**
	 * Stops both indicators, whichever gesture started the request.
	 */
	private void onLoad() {
		lvWarning.stopRefresh();
		lvWarning.stopLoadMore();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The reload is posted to run after onResume returns, and it uses the filters currently
		// set.
		mHandler = new Handler();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Coming back to the screen reloads page 1 and replaces the list.
				pageNumber = 1;
				getWarnResults(etProduce.getTag().toString(), etFHState
						.getTag().toString(), 0, 999);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		

	}

	@Override
	public void onRefresh() {
		mHandler = new Handler();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Pull-to-refresh does the same reset to page 1 and replaces the list.
				pageNumber = 1;
				getWarnResults(etProduce.getTag().toString(), etFHState
						.getTag().toString(), 0, 999);
			}
		});
	}
	

	@Override
	public void onLoadMore() {
		mHandler = new Handler();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// 加载下一页
				pageNumber++;
				getWarnResults(etProduce.getTag().toString(), etFHState
						.getTag().toString(), 1, 999);
			}
		});
	}

}
