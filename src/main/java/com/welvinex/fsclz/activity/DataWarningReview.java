/*
 * Shows a read-only review report for one warning item. initData takes the product and detectId
 * from the ComWarningModel in the "content" extra and asks the Provider for the detail URL.
 * getDetail fetches that URL through HttpClient and parses the result into a
 * ReviewWarnDetailModel, which fills the six text views. initView must run before initData,
 * because the response callback writes into the views it looks up.
 */
package com.welvinex.fsclz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvinex.fsclz.model.ComWarningModel;
import com.welvinex.fsclz.model.ReviewWarnDetailModel;
import com.welvinex.fsclz.service.HttpClient;
import com.welvinex.fsclz.service.OnResponseListener;
import com.welvinex.fsclz.service.Provider;
import com.welvinex.fsclz.service.WelvinexProviderImp;
import com.welvinex.fsclz.utils.ActivityUtil.MsgDuration;
import com.welvinex.fsclz.utils.ZRDUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:资料预警 复核报告
 *
 */
public class DataWarningReview extends BaseActivity {

	/**
	 * Alias for the activity, used inside anonymous listeners where `this` would mean the
	 * listener.
	 */
	private DataWarningReview instance = DataWarningReview.this;

	private TextView tvReviewResult, tvReviewPerson, tvReviewDate,
			tvReviewFun, tvReviewCase, tvReviewCaseDesc;

	private Provider mProvider;
	private String product, detectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the title and layout; it must come before initView, whose findViewById calls need
		// the inflated layout.
		setView(getString(R.string.data_warning), R.layout.waring_review);

		initView();
		initData();
	}

	private void initView() {
		tvReviewResult = (TextView) findViewById(R.id.tvReviewResult);
		tvReviewPerson = (TextView) findViewById(R.id.tvReviewPerson);
		tvReviewDate = (TextView) findViewById(R.id.tvReviewDate);
		tvReviewFun = (TextView) findViewById(R.id.tvReviewFun);
		tvReviewCase = (TextView) findViewById(R.id.tvReviewCase);
		tvReviewCaseDesc = (TextView) findViewById(R.id.tvReviewCaseDesc);
	}

	private void initData() {
		mProvider = WelvinexProviderImp.getmProvider();
		Intent intent = this.getIntent();
		if (intent != null) {
			ComWarningModel data = (ComWarningModel) intent
					.getSerializableExtra("content");
			if (data != null) {
				product = data.getProduct();
				detectId = data.getDetectId();
			}
		}

		// If the intent or its "content" extra is missing, product and detectId stay null, no
		// request is sent and the views stay empty.
		if (product != null && detectId != null) {
			try {
				String url = mProvider.getReviewWarnItemData(product, detectId)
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
						// The server signals success with the string code "1"; any other code
						// shows the server's own "msg" text.
						if (response.getString("code").equals("1")) {
							String result = response.getString("result");
							// getString turns a JSON null into the text "null", so that case is
							// skipped and the views stay empty.
							if(result != null && !result.equals("null")) {
								ReviewWarnDetailModel bean = new Gson().fromJson(
										result,
										ReviewWarnDetailModel.class);
								if(bean != null) {
									tvReviewResult.setText(bean.getResultName());
									if(bean.getResultName() != null) {
										// The trimmed name "阴性" colours the result green; any
										// other non-null name colours it red, and a null name
										// keeps the default colour.
										if(bean.getResultName().trim().equals("阴性")) {
											tvReviewResult.setTextColor(instance.getResources().getColor(R.color.green_res));
										} else {
											tvReviewResult.setTextColor(instance.getResources().getColor(R.color.red));
										}
									}
									tvReviewPerson.setText(bean.getUserName());
									tvReviewDate.setText(bean.getReviewDate());
									tvReviewFun.setText(bean.getReagentName());
									tvReviewCase.setText(bean.getReasonname());
									tvReviewCaseDesc.setText(bean.getReviewReason());
								} else {
									ZRDUtils.alert(instance, MsgDuration.SHORT, "未查找到相关数据");
								}
							}
						} else {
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
				instance.dismissProgressDialog();
				// The comparison is by reference, so only that same string instance is shown
				// unchanged; every other failure shows the generic no-data alert.
				if(errorMessage == "网络连接失败，请检查网络！！") {
					ZRDUtils.alert(instance, MsgDuration.SHORT, errorMessage);
				} else {
					ZRDUtils.alert(instance, MsgDuration.SHORT, "未查找到相关数据");
				}
			}
		});
	}
}
