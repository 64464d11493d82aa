/*
 * Shows one saved sample record and up to five detail slots as buttons, then submits the whole
 * record to the server. The record arrives as the "content" extra. Each onResume reloads the
 * record's details from the local database, paints a thumbnail per filled slot, and recomputes
 * btnActive. onClick uses btnActive to open SampleGetInfoActivity for a new detail, show an
 * existing one, or refuse the tap. Submitting sends form fields, a JSON array built from infoArr,
 * and zips of the record's img and video folders. A reply code of "1" opens a dialog whose button
 * deletes the record, its details and its folder, then closes the screen.
 */
package com.welvinex.fsclz.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvinex.fsclz.model.SampleHistoryModel;
import com.welvinex.fsclz.model.SampleInfoModel;
import com.welvinex.fsclz.service.Constant;
import com.welvinex.fsclz.service.Provider;
import com.welvinex.fsclz.service.WelvinexProviderImp;
import com.welvinex.fsclz.sqlite.DB;
import com.welvinex.fsclz.utils.ActivityUtil;
import com.welvinex.fsclz.utils.FileUtil;
import com.welvinex.fsclz.utils.ZRDUtils;
import com.welvinex.fsclz.utils.ZipUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SampleInfoActivity extends BaseActivity implements View.OnClickListener {

	private SampleInfoActivity instance = this;
	private TextView tvSHisCreateDate, tvSHisResponseMan, tvSHisCount, tvSHisId, tvSHisObjName;
	private TextView tvSubmit;
	private RelativeLayout relSubmit;
	private Button[] btnInfos = new Button[5];// 下层按钮
	private int[] btnActive = new int[]{-1,-1,-1,-1,-1};// 下层按钮状态，-1 不可用 0 可用，未注册 1 激活状态
	/**
	 * Slot i here matches btnInfos[i]; it holds the first five details in ascending id order, and
	 * null marks an empty slot.
	 */
	private SampleInfoModel[] infoArr = new SampleInfoModel[5];

	private Provider mProvider;
	private FinalHttp finalHttp;// 提交结果到服务器
	private BitmapFactory.Options opts;
	private Button btnSInfo_1,btnSInfo_2,btnSInfo_3,btnSInfo_4,btnSInfo_5;
	private SampleHistoryModel hisBean;
	private Bitmap bmp;
	private BitmapDrawable drawable;
	/**
	 * Counts every detail row, so it can exceed five; it only decides whether submitting is
	 * allowed.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setView(getString(R.string.sample_info), R.layout.sample_info);
		// 初始化信息
		finalHttp = new FinalHttp();
		mProvider = WelvinexProviderImp.getmProvider();
		// 触发创建文件夹
		FileUtil.MakeDirs(Constant.zipDir);
		// 设置bitmp options
		opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		// Thumbnails only need to be small, so decoding at reduced size keeps memory low when five
		// images are loaded.
		opts.inSampleSize = 10; // width，hight设为原来的十分一
		initView();
		// initData must run before the first onResume, because getData and onClick both need
		// hisBean.
		initData();
		initListener();
	}

	private void initView() {
		tvSubmit = (TextView) findViewById(R.id.txt_add_menu);
		tvSubmit.setText(getString(R.string.bdlocation_submit));
		relSubmit = (RelativeLayout) findViewById(R.id.rel_add_menu);
		tvSHisResponseMan = (TextView) findViewById(R.id.tvSHisResponseMan);
		tvSHisId = (TextView) findViewById(R.id.tvSHisId);
		tvSHisObjName = (TextView) findViewById(R.id.tvSHisObjName);
		tvSHisCreateDate = (TextView) findViewById(R.id.tvSHisCreateDate);
		tvSHisCount = (TextView) findViewById(R.id.tvSHisCount);
		btnSInfo_1 = (Button) findViewById(R.id.btnSInfo_1);
		btnSInfo_2 = (Button) findViewById(R.id.btnSInfo_2);
		btnSInfo_3 = (Button) findViewById(R.id.btnSInfo_3);
		btnSInfo_4 = (Button) findViewById(R.id.btnSInfo_4);
		btnSInfo_5 = (Button) findViewById(R.id.btnSInfo_5);
		btnInfos[0] = btnSInfo_1;
		btnInfos[1] = btnSInfo_2;
		btnInfos[2] = btnSInfo_3;
		btnInfos[3] = btnSInfo_4;
		btnInfos[4] = btnSInfo_5;
	}

	@SuppressLint("NewApi")
	private void initData() {
		Intent it = getIntent();
		if (it != null) {
			// Expects the SampleHistoryModel that SampleHistoryActivity puts under "content".
			hisBean = (SampleHistoryModel) it.getExtras().getSerializable("content");
			tvSHisId.setText("" + hisBean.getId());
			tvSHisObjName.setText(hisBean.getSampleObjName());
			tvSHisCreateDate.setText(hisBean.getSampleCreateDate());
			tvSHisResponseMan.setText(hisBean.getSampleResponseMan());
			
		}
	}

	private void initListener() {
		relSubmit.setOnClickListener(this);
		for (int i = 0; i < btnInfos.length; i++) {
			btnInfos[i].setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recycles the bitmap last kept in bmp before getData decodes a new set.
		releaseRAM();
		getData();
	}

	@SuppressLint("NewApi")
	private void getData() {
		if (hisBean != null) {
			// 重置按钮状态
			btnActive = new int[]{-1,-1,-1,-1,-1};
			infoArr = new SampleInfoModel[5];
			int i;
			for (i = 0; i < btnInfos.length; i++) {
				btnInfos[i].setBackground(null);
				btnInfos[i].setText("+");
			}
			// 重新加载采样信息
			List<SampleInfoModel> infoList = DB.getDb(instance).findAllByWhere(SampleInfoModel.class, " pid = '" + hisBean.getId() + "' ", " id asc ");
			count = infoList.size();
			tvSHisCount.setText("" + count);
			// 读取缓存，显示图片
			for (i = 0; i < infoList.size(); i++) {
				// Only the first five rows get a slot; any further rows still count toward count.
				if (i < 5) {
					infoArr[i] = infoList.get(i);
					bmp = BitmapFactory.decodeFile(infoList.get(i).getSinfoPicPath(), opts);
					bmp = ZRDUtils.getRoundedCornerBitmap(bmp, 18);
					drawable = new BitmapDrawable(getResources(), bmp);
					btnInfos[i].setBackground(drawable);
					btnInfos[i].setText("");
				}
			}
			// 得到最新可用的按钮
			int index = 0;
			for(i=0;i<infoArr.length;i++){
				if (infoArr[i] != null) {
					btnActive[i] = 1;
					// index ends one past the last filled slot. Example: details in slots 0 and 1
					// give index 2, so slot 2 becomes 0 and slots 3 and 4 stay -1. With no
					// details, slot 0 becomes 0; with five, index is 5 and no slot is set to 0.
					index = i + 1;
				}
			}
			if (index<=btnActive.length-1) {
				btnActive[index] = 0;
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rel_add_menu:
			if (count > 0) {// 最少要记录一条定位信息
				try {
					// The upload URL comes from the provider. An exception thrown here, or from
					// finalUpload, re-enables the submit tile in the catch.
					finalUpload(mProvider.uploadSample().toString());	
				} catch (Exception e) {
					relSubmit.setEnabled(true);
					e.printStackTrace();
				}
			} else {
				instance.showToast(ActivityUtil.MsgDuration.SHORT, "请至少添加一次采样单信息");
			}
			break;
		default:
			// Every slot button shares this listener, so the tapped view is matched by identity
			// against btnInfos.
			for (int i = 0; i < btnInfos.length; i++) {
				if (arg0 == btnInfos[i]) {
					//如果不可用，提示可用的顺序
					if (btnActive[i] == -1) {
						instance.showToast(ActivityUtil.MsgDuration.SHORT, "请依次添加采样单信息");
						return;
					}else if (btnActive[i] == 0) {
						Bundle bd = new Bundle();
						// pid and puuid tie the new detail to this record; show=false opens the
						// detail screen in record mode.
						bd.putInt("pid", hisBean.getId());
						bd.putString("puuid", hisBean.getUuid());
						// 再次记录信息
						bd.putBoolean("show", false);
						ZRDUtils.CommIntent(instance, bd, SampleGetInfoActivity.class);
					}else if (btnActive[i] == 1) {
						Bundle bd = new Bundle();
						bd.putInt("pid", hisBean.getId());
						bd.putString("puuid", hisBean.getUuid());
						// 查看当前记录信息
						bd.putBoolean("show", true);
						// show=true with the slot's model opens the existing detail for viewing.
						bd.putSerializable("content", infoArr[i]);
						ZRDUtils.CommIntent(instance, bd, SampleGetInfoActivity.class);
					}
					return;
				}
			}
			break;
		}
	}

	private void finalUpload(String JSONDateUrl) {
		// Disabled to block a second submit while one is running. Each early return and each
		// server callback turns it back on.
		relSubmit.setEnabled(false);
		AjaxParams params = new AjaxParams();
		try {
			
			params.put("userid", hisBean.getSampleUserId());
			params.put("samplename", hisBean.getSampleDeptName());// 部门
			params.put("samplesource", hisBean.getSampleTacheId());
			// The record-level location, coordinates and temperature are sent empty; the
			// per-detail values go in the detail JSON instead.
			params.put("location", "");
			params.put("latitude", "");
			params.put("longitude", "");
			params.put("sampletemp", "");
			params.put("type", hisBean.getSampleProductId());
			params.put("objectid", hisBean.getSampleObjId());
			params.put("sampleid", hisBean.getSampleIssueId());
			params.put("principal", hisBean.getSampleResponseMan());

			// detail json
			JSONArray jsonArr = new JSONArray();
			for (int i = 0; i < infoArr.length; i++) {
				if (infoArr[i]!=null) {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("cdate", infoArr[i].getSinfoGetDate());
					jsonObj.put("temper", infoArr[i].getSinfoTemper());
					jsonObj.put("location", infoArr[i].getSinfoAddr());
					jsonObj.put("latitude", infoArr[i].getSinfoLatitude());
					jsonObj.put("longitude", infoArr[i].getSinfoLongitude());
					// 图片
					String[] imgnames = infoArr[i].getSinfoPicPath().split("/");
					if (imgnames.length > 0) {
						jsonObj.put("imgname", imgnames[imgnames.length - 1]);
					}
					// 视频
					String[] videonames = infoArr[i].getSinfoVideoPath().split("/");
					if (videonames.length > 0) {
						jsonObj.put("videoname", videonames[videonames.length - 1]);
					}
					jsonArr.put(jsonObj);
				}
			}
			params.put("detail", jsonArr.toString());
			// The same folder layout is used by SampleGetInfoActivity's media, and the whole
			// folder is deleted after a successful submit.
			String pDir = Constant.sampleDir + "sample_" + hisBean.getId() +"/";
			String imgDir = pDir + "img"; 
			File imgFile = new File(imgDir);
			if (imgFile.exists()) {
				// Each zip is written under a fixed name in zipDir, so every upload reuses the
				// same archive paths.
				ZipUtils.zip(imgDir, Constant.zipDir + "img.zip");
				File imgzip = new File(Constant.zipDir + "img.zip");
				// Putting a File can throw FileNotFoundException, which is caught below.
				params.put("img", imgzip);// 照片文件夹
			}
			String videoDir = pDir + "video";
			File videoFile = new File(videoDir);
			if (videoFile.exists()) {
				ZipUtils.zip(videoDir, Constant.zipDir + "video.zip");
				File videozip = new File(Constant.zipDir + "video.zip");
				params.put("video", videozip);// 视频文件夹
			}
		} catch (JSONException e) {
			showToast(ActivityUtil.MsgDuration.SHORT, "数据转换出错");
			e.printStackTrace();
			relSubmit.setEnabled(true);
			return;
		} catch (FileNotFoundException e) {
			showToast(ActivityUtil.MsgDuration.SHORT, "图片或视频文件为空");
			e.printStackTrace();
			relSubmit.setEnabled(true);
			return;
		} catch (IOException e) {
			showToast(ActivityUtil.MsgDuration.SHORT, "读取文件失败");
			e.printStackTrace();
			relSubmit.setEnabled(true);
			return;
		}
		// 三分钟超时
		finalHttp.configTimeout(1000 * 60 * 3);
		finalHttp.post(JSONDateUrl, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dismissProgressDialog();
				showToast(ActivityUtil.MsgDuration.SHORT, R.string.bdlocation_serverConection_failed);
				relSubmit.setEnabled(true);
			}

			@Override
			public void onStart() {
				// The progress dialog opens here, and every outcome below closes it.
				showProgressDialog(R.string.bdlocation_subminting);
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Re-enabled before parsing, so the user can try again after any error message.
				relSubmit.setEnabled(true);
				if (!TextUtils.isEmpty(t)) {
					JSONObject obj;

					try {
						obj = new JSONObject(t);
						String code = obj.optString("code");

						// Only the string "1" counts as success. It shows the returned sample
						// number; any other code shows the server's message field.
						if ("1".equals(code)) {
							// 成功
							dismissProgressDialog();
							String newSampleNo = obj.optString("sampleno");
							showAlertDialog(newSampleNo);
						} else {
							dismissProgressDialog();
							showToast(ActivityUtil.MsgDuration.SHORT, obj.optString("message"));
						}
					} catch (Exception e) {
						// A malformed response closes the progress dialog and is shown as a toast.
						dismissProgressDialog();
						showToast(ActivityUtil.MsgDuration.SHORT, "数据解析失败");
					}
				} else {
					dismissProgressDialog();
					showToast(ActivityUtil.MsgDuration.SHORT, "数据解析失败");
				}
			}

		});
	}

	protected void showAlertDialog(String sampleId) {
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		// Outside touches don't close the dialog, so the confirm button is the normal way out.
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
		// The dialog is made 40 pixels narrower than the display; the window attributes and
		// content are set after show().
		params.width = getWindowManager().getDefaultDisplay().getWidth() - 40;
		dlg.getWindow().setAttributes(params);
		Window window = dlg.getWindow();

		// 设置窗口的内容页面,alert_dialog.xml文件中定义view内容
		window.setContentView(R.layout.alert_dialog);
		ImageView view1 = (ImageView) window.findViewById(R.id.img_head);
		TextView txtHead = (TextView) window.findViewById(R.id.txt_head);
		TextView txtBody = (TextView) window.findViewById(R.id.txt_body);
		Button btnBody = (Button) window.findViewById(R.id.btn_body);

		txtHead.setText(getString(R.string.bdlocation_info_submit_sucess));
		txtBody.setText(getString(R.string.bdlocation_sample_no) + sampleId);
		btnBody.setText(getString(R.string.bdlocation_sure));

		btnBody.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					//清空缓存
					DB.getDb(instance).deleteByWhere(SampleHistoryModel.class, " id = '" + hisBean.getId() + "'" );
					DB.getDb(instance).deleteByWhere(SampleInfoModel.class, " pid = '" + hisBean.getId() + "' ");
					// 清空图片和视频文件夹
					File f = new File(Constant.sampleDir + "sample_" + hisBean.getId());
					if (f.exists()) {
						FileUtil.RecursionDeleteFile(f);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(ActivityUtil.MsgDuration.SHORT, "清除缓存失败");
				}
				// Runs even if clearing failed. SampleHistoryActivity then re-queries in onResume,
				// so a deleted record drops off the list.
				instance.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseRAM();
	}

	/**
	 * Only the single bitmap referenced by bmp is recycled here. The isRecycled check makes
	 * repeated calls from onResume and onDestroy harmless.
	 */
	private void releaseRAM() {
		try {
			// 回收bmp所占的内存空间
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
