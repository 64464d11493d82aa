/*
 * Shows the details of one warning record that the launching Intent passes under "content", and
 * lets the user go on to review it. initData reads the record, fills the result line, builds a
 * request URL from its product and detectId and calls getDetail. getDetail's success callback
 * fills the remaining text views and sets bean, ReagentList and ReasonList. These fields, together
 * with data, gate the review row's click handler. That handler turns both lists into parallel name
 * and id arrays, starts DataWarningToReview with them and then closes this screen.
 */
package com.welvinex.fsclz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvinex.fsclz.model.ComModel;
import com.welvinex.fsclz.model.ComWarningModel;
import com.welvinex.fsclz.model.InTimeWarnDetailModel;
import com.welvinex.fsclz.service.HttpClient;
import com.welvinex.fsclz.service.OnResponseListener;
import com.welvinex.fsclz.service.Provider;
import com.welvinex.fsclz.service.WelvinexProviderImp;
import com.welvinex.fsclz.utils.ActivityUtil.MsgDuration;
import com.welvinex.fsclz.utils.ZRDUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: DataWarningInTime.java
 * @Description: 实时预警订单详情界面
 */
public class DataWarningInTime extends BaseActivity {

	/**
	 * Copied from the Intent's record in initData; the detail request is made only when both are
	 * non-null.
	 */
	private String product, detectId;
	private TextView tvTicResult, tvTicOrderid, tvTicSampleNo, tvTicObjectName,
			tvTicFromArea, tvTicItem, tvTicChkFun, tvTicCompany, tvTicPerson,
			tvTicDate;
	private RelativeLayout rlTicToReview;

	private DataWarningInTime instance = this;
	private Provider mProvider;
	/**
	 * data comes from the Intent; bean and both lists are set only by a success response with code
	 * "1" and a result other than "null", and stay null otherwise.
	 */
	private ComWarningModel data;
	private InTimeWarnDetailModel bean;

	/**
	 * Decoded from the response's "reagent" and "reason" fields, each a JSON array of ComModel.
	 */
	private List<ComModel> ReagentList, ReasonList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(getString(R.string.data_warning_orderdetail),
				R.layout.waring_intime);
		initView();
		// initView must run first, because initData writes to tvTicResult.
		initData();
	}

	private void initView() {
		tvTicResult = (TextView) findViewById(R.id.tvTicResult);
		tvTicOrderid = (TextView) findViewById(R.id.tvTicOrderid);
		tvTicSampleNo = (TextView) findViewById(R.id.tvTicSampleNo);
		tvTicObjectName = (TextView) findViewById(R.id.tvTicObjectName);
		tvTicFromArea = (TextView) findViewById(R.id.tvTicFromArea);
		tvTicItem = (TextView) findViewById(R.id.tvTicItem);
		tvTicChkFun = (TextView) findViewById(R.id.tvTicChkFun);
		tvTicCompany = (TextView) findViewById(R.id.tvTicCompany);
		tvTicPerson = (TextView) findViewById(R.id.tvTicPerson);
		tvTicDate = (TextView) findViewById(R.id.tvTicDate);
		rlTicToReview = (RelativeLayout) findViewById(R.id.rlTicToReview);
		rlTicToReview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until the detail response has been parsed, a tap only shows a toast and nothing
				// is started.
				if (data != null && bean != null && ReagentList != null
						&& ReasonList != null) {
					// 复核审批
					String[] strReagent = new String[ReagentList.size()];
					String[] strReagentType = new String[ReagentList.size()];
					for (int i = 0; i < ReagentList.size(); i++) {
						strReagent[i] = ReagentList.get(i).getName();
						strReagentType[i] = ReagentList.get(i).getId();
					}
					String[] strReason = new String[ReasonList.size()];
					String[] strReasonType = new String[ReasonList.size()];
					for (int i = 0; i < ReasonList.size(); i++) {
						strReason[i] = ReasonList.get(i).getName();
						strReasonType[i] = ReasonList.get(i).getId();
					}
					Intent it = new Intent(instance,
							DataWarningToReview.class);
					it.putExtra("regname", strReagent);
					it.putExtra("regid", strReagentType);
					it.putExtra("resname", strReason);
					it.putExtra("resid", strReasonType);
					// These two extras come from the Intent record, not from bean.
					it.putExtra("detectId", data.getDetectId());
					it.putExtra("product", data.getProduct());
					instance.startActivity(it);
					// Finishing removes this screen, so leaving the review screen does not come
					// back here.
					instance.finish();
				} else {
					instance.showToast(MsgDuration.SHORT, "尚无检测数据需要复核");
				}
			}
		});
	}

	private void initData() {
		mProvider = WelvinexProviderImp.getmProvider();

		Intent intent = getIntent();
		if (intent != null) {
			// If the extra is missing or not a ComWarningModel, product and detectId stay null and
			// no request is sent.
			data = (ComWarningModel) intent.getSerializableExtra("content");
			if (data != null) {
				product = data.getProduct();
				detectId = data.getDetectId();

				tvTicResult.setText(data.getResultName());
				tvTicResult.setTextColor(instance.getResources().getColor(
						R.color.orange));
			}
		}
		if (product != null && detectId != null) {
			try {
				// Any exception while building the URL ends in a "query failed" toast instead of a
				// request.
				String url = mProvider.getInTimeWarnItemData(product, detectId)
						.toString();
				System.out.println("detail url=" + url);
				getDetail(url);
			} catch (Exception e) {
				e.printStackTrace();
				instance.showToast(MsgDuration.SHORT, "查询失败");
			}
		}
	}

	private void getDetail(String url) {
		instance.showProgressDialog("加载详情中...");
		HttpClient.getRequest(instance, url, new OnResponseListener() {
			@Override
			public void success(JSONObject response) {
				if (response != null) {
					instance.dismissProgressDialog();
					try {
						// All three fields are read before result is checked, so a missing
						// "reagent" or "reason" key throws JSONException and shows the failure
						// toast.
						if (response.getString("code").equals("1")) {
							String result = response.getString("result");
							String reagent = response.getString("reagent");
							String reason = response.getString("reason");
							// JSONObject.getString returns the text "null" for a JSON null, which
							// is why that literal is checked.
							if (result != null && !result.equals("null")) {
								bean = new Gson().fromJson(result,
										InTimeWarnDetailModel.class);
								if (bean != null) {
									// 更新数据
									tvTicOrderid.setText(bean.getDetectId());
									tvTicSampleNo.setText(bean.getSampleNo());
									tvTicObjectName.setText(bean.getObjectName());
									tvTicFromArea.setText(bean.getAreaName());
									tvTicItem.setText(bean.getItemName());
									tvTicChkFun.setText(bean.getReagentName());
									tvTicCompany.setText(bean.getDeptName());
									tvTicPerson.setText(bean.getUserName());
									tvTicDate.setText(bean.getDetectDate());
								} else {
									ZRDUtils.alert(instance, MsgDuration.SHORT,
											"未查找到相关数据");
								}
								// The lists are decoded even when bean came back null, as long as
								// result was present.
								ReagentList = new Gson()
										.fromJson(
												reagent,
												new TypeToken<List<ComModel>>() {
												}.getType());
								ReasonList = new Gson()
										.fromJson(
												reason,
												new TypeToken<List<ComModel>>() {
												}.getType());
							}
						} else {
							// Any code other than "1" shows the server's "msg" text.
							String msg = response.getString("msg");
							instance.showToast(MsgDuration.SHORT, msg);
						}
					} catch (JSONException e) {
						instance.showToast(MsgDuration.SHORT, "查询失败");
					}
				}
			}

			@Override
			public void failure(String errorMessage) {
				// On failure bean and the lists stay unset, so the review row keeps showing its
				// toast.
				instance.dismissProgressDialog();
				if (errorMessage == "网络连接失败，请检查网络！！") {
					ZRDUtils.alert(instance, MsgDuration.SHORT, errorMessage);
				} else {
					ZRDUtils.alert(instance, MsgDuration.SHORT, "未查找到相关数据");
				}
			}
		});
	}
}
