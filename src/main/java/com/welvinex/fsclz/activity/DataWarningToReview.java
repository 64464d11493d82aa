/*
 * Collects and submits a review report for one warning item. initData reads detectId, product and
 * two pairs of parallel name/id arrays (reagents and reasons) from the intent. It also fills the
 * reviewer from the cached login and the date from DateUtils. Each selector dialog puts the chosen
 * name in a TextView's text and the matching id in its tag. The submit button checks the form,
 * then addReviewReport posts those ids and texts with FinalHttp to the addReviewReport.do
 * endpoint. On code "1" the activity finishes.
 */
package com.welvinex.fsclz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvinex.fsclz.service.CacheData;
import com.welvinex.fsclz.service.Constant;
import com.welvinex.fsclz.service.Provider;
import com.welvinex.fsclz.service.ZRDApplication;
import com.welvinex.fsclz.service.WelvinexProviderImp;
import com.welvinex.fsclz.utils.ActivityUtil.MsgDuration;
import com.welvinex.fsclz.utils.DateUtils;
import com.welvinex.fsclz.utils.ZRDUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class DataWarningToReview extends BaseActivity {
	private DataWarningToReview instance = DataWarningToReview.this;

	private TextView tvToReviewUser, tvToReviewDate, tvToReviewFun,
			tvToReviewCase, tvToReviewResult;
	private EditText etToReviewCaseDesc;

	private RelativeLayout rlToReviewFun, rlToReviewCase, rlToReviewResult;
	private Button btnToReview;

	/**
	 * Parallel arrays: strReagent[i] is the display name for id strReagentType[i], and
	 * strReason[i] for strReasonType[i]; the dialogs index both arrays with the same position.
	 */
	private String[] strReagent, strReagentType, strReason, strReasonType;
	private String product, detectId;
	private Provider mProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(getString(R.string.data_warning_review), R.layout.waring_to_review);

		initView();
		initData();
		initListener();
	}

	private void initView() {
		tvToReviewUser = (TextView) findViewById(R.id.tvToReviewUser);
		tvToReviewDate = (TextView) findViewById(R.id.tvToReviewDate);
		tvToReviewFun = (TextView) findViewById(R.id.tvToReviewFun);
		tvToReviewCase = (TextView) findViewById(R.id.tvToReviewCase);
		tvToReviewResult = (TextView) findViewById(R.id.tvToReviewResult);
		etToReviewCaseDesc = (EditText) findViewById(R.id.etToReviewCaseDesc);

		rlToReviewFun = (RelativeLayout) findViewById(R.id.rlToReviewFun);
		rlToReviewCase = (RelativeLayout) findViewById(R.id.rlToReviewCase);
		rlToReviewResult = (RelativeLayout) findViewById(R.id.rlToReviewResult);

		btnToReview = (Button) findViewById(R.id.btnToReview);
	}

	private void initData() {
		mProvider = WelvinexProviderImp.getmProvider();
		Intent intent = this.getIntent();
		if (intent != null) {
			try {
			detectId = intent.getStringExtra("detectId");
			product = intent.getStringExtra("product");
			strReagent = intent.getStringArrayExtra("regname");
			strReagentType = intent.getStringArrayExtra("regid");
			strReason = intent.getStringArrayExtra("resname");
			strReasonType = intent.getStringArrayExtra("resid");
			// These loops only log the pairs. A missing array extra throws NullPointerException
			// here, and an id array shorter than its name array throws
			// ArrayIndexOutOfBoundsException. Both are caught below and show a toast, and any
			// fields already read keep their values.
			for (int i = 0; i < strReagent.length; i++) {
				ZRDUtils.print(strReagent[i] + "," + strReagentType[i]);
			}
			for (int i = 0; i < strReason.length; i++) {
				ZRDUtils.print(strReason[i] + "," + strReasonType[i]);
			}
			} catch(Exception e){
			e.printStackTrace();
			instance.showToast(MsgDuration.SHORT, "数据传递失败");
		}
		}

		// Needs CacheData.loginInfo to be set. The user id is kept in the tag and later sent as
		// userId.
		tvToReviewUser.setText(CacheData.loginInfo.getUsername());
		tvToReviewUser.setTag(CacheData.loginInfo.getUserid());
		
		// This text is sent unchanged as reviewDate.
		tvToReviewDate.setText(DateUtils.getNow());
	}

	private void initListener() {
		rlToReviewResult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showResultAlertDialog("复核结果");
			}
		});
		rlToReviewFun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against a null or empty list, which would give the dialog no choices.
				if(strReagent != null && strReagent.length > 0) {
					showFunsAlertDialog("复核方法");
				} else {
					instance.showToast(MsgDuration.SHORT, "尚无复核方法列表");
				}
			}
		});
		rlToReviewCase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(strReason != null && strReason.length > 0) {
					showCaseAlertDialog("原因");
				} else {
					instance.showToast(MsgDuration.SHORT, "尚无原因列表");
				}
			}
		});
		btnToReview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result, method and case texts are set only by the dialogs, each of which
				// also sets the tag. Non-empty text therefore means the tag that addReviewReport
				// reads with getTag().toString() is present.
				if(TextUtils.isEmpty(tvToReviewResult.getText().toString()) ||
						TextUtils.isEmpty(tvToReviewDate.getText().toString()) || TextUtils.isEmpty(tvToReviewFun.getText().toString())
						|| TextUtils.isEmpty(tvToReviewCase.getText().toString()) ||
						TextUtils.isEmpty(tvToReviewResult.getText().toString()) || TextUtils.isEmpty(etToReviewCaseDesc.getText().toString())) {
					instance.showToast(MsgDuration.SHORT, "请完善复核单");
					return;
				}
				
				// product and detectId come only from the intent, so this covers the case where
				// extras were missing.
				if(product == null || detectId == null ||
						TextUtils.isEmpty(tvToReviewUser.getText().toString())) {
					instance.showToast(MsgDuration.SHORT, "复核单信息不完整，请联系管理员");
					return;
				}
				
				try {
					// getRequestUrl() supplies the base address, and the endpoint name is appended
					// to it.
					String url = ZRDApplication.getInstance().getRequestUrl() + "addReviewReport.do";
					addReviewReport(url);
				} catch (Exception e) {
					e.printStackTrace();
					instance.showToast(MsgDuration.SHORT, "查询失败");
				}
			}
		});
	}

	// 复核结果
	private void showResultAlertDialog(String dialogTitle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		builder.setTitle(dialogTitle);
		// Constant.strFHResults holds the labels and Constant.strFHResultsType the ids at the same
		// positions.
		builder.setItems(Constant.strFHResults, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				tvToReviewResult.setText(Constant.strFHResults[i]);
				tvToReviewResult.setTag(Constant.strFHResultsType[i]);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// 复核方法
	private void showFunsAlertDialog(String dialogTitle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		builder.setTitle(dialogTitle);
		builder.setItems(strReagent, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				tvToReviewFun.setText(strReagent[i]);
				tvToReviewFun.setTag(strReagentType[i]);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// 原因
	private void showCaseAlertDialog(String dialogTitle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		builder.setTitle(dialogTitle);
		builder.setItems(strReason, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				tvToReviewCase.setText(strReason[i]);
				tvToReviewCase.setTag(strReasonType[i]);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void addReviewReport(String url) {
		instance.showProgressDialog("提交复核单...");
		AjaxParams params = new AjaxParams();
		params.put("product", product); // 产品ID
		params.put("detectId", detectId); // 检测ID
		// Each tag was set by initData or a dialog; the checks in the submit listener make sure
		// they exist before this call.
		params.put("userId", tvToReviewUser.getTag().toString()); // 复核人ID
		params.put("reviewReagentId", tvToReviewFun.getTag().toString()); // 复核方法ID
		params.put("reviewResultId", tvToReviewResult.getTag().toString()); // 复核结果ID
		params.put("reviewDate", tvToReviewDate.getText().toString()); // 复核日期
		params.put("reviewReason", etToReviewCaseDesc.getText().toString()); // 原因
		params.put("reviewReasonid", tvToReviewCase.getTag().toString()); // 原因id
		FinalHttp fh = new FinalHttp();
		// 12000 ms timeout; when it expires, onFailure closes the progress dialog and shows the
		// failure alert.
		fh.configTimeout(12000);
		fh.post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				instance.dismissProgressDialog();
				ZRDUtils.alert(instance, MsgDuration.SHORT, "提交失败");
			}
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				instance.dismissProgressDialog();
				try {
					// A body that is not a JSON object throws JSONException, which is reported as
					// a failed submit.
					JSONObject response = new JSONObject(t.toString());
					if (response != null) {
						// On code "1" the activity shows the alert and then closes, returning to
						// the previous screen. Any other code shows the server's "msg".
						if (response.getString("code").equals("1")) {
							ZRDUtils.alert(instance, MsgDuration.SHORT, "提交成功");
							instance.finish();
						} else {
							String msg = response.getString("msg");
							instance.showToast(MsgDuration.SHORT, msg);
						}
					} else {
						instance.showToast(MsgDuration.SHORT, "提交失败");
					}
				} catch (JSONException e) {
					instance.showToast(MsgDuration.SHORT, "提交失败");
				}
			}
		});
	}
}
