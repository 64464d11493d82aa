/*
 * Runs the screen that creates a new sample record and stores it in the local database. Each start
 * fetches base data from the server into three full lists: objects, issues and the tache list.
 * Picking a product filters objects and issues by the product's id and preselects the first match
 * of each. Object, issue and tache are picked in dialogs, and each pick writes a display text plus
 * an id field. save() checks those pairs in a fixed order, saves a SampleHistoryModel, reads back
 * its id, opens SampleInfoActivity and closes this screen.
 */
package com.welvinex.fsclz.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.welvinex.fsclz.model.ComModel;
import com.welvinex.fsclz.model.GenreModel;
import com.welvinex.fsclz.model.RoleModel;
import com.welvinex.fsclz.model.SampleHistoryModel;
import com.welvinex.fsclz.model.SamplesModel;
import com.welvinex.fsclz.service.CacheData;
import com.welvinex.fsclz.service.Constant;
import com.welvinex.fsclz.service.HttpClient;
import com.welvinex.fsclz.service.OnResponseListener;
import com.welvinex.fsclz.service.Provider;
import com.welvinex.fsclz.service.WelvinexProviderImp;
import com.welvinex.fsclz.sqlite.DB;
import com.welvinex.fsclz.sqlite.RoleDAOImpl;
import com.welvinex.fsclz.utils.ActivityUtil.MsgDuration;
import com.welvinex.fsclz.utils.ZRDUtils;
import com.welvinex.fsclz.widget.search.ZrdSearchDialog;
import com.welvinex.fsclz.widget.search.ZrdSearchDialog.SearchDialogListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi", "SimpleDateFormat"})
public class SampleCreateActivity extends BaseActivity implements View.OnClickListener, SearchDialogListener {
	private Provider mProvider;
	private TextView tvTache, tvCompany, tvProduct, tvObject, tvIssue, tvTime;
	private EditText edResponseMan;
	private RelativeLayout relProduct, relObject, relTache, relLine1;
	private LinearLayout relIssue;

	// Each id is null until the matching choice is made, and save() requires both the text and the
	// id, so setting only the TextView is not enough.
	private String sampleObjId, sampleTacheId, sampleProductId, sampleIssueId;

	private Button btnCreate;
	// Used inside the anonymous listeners and dialogs as the activity reference.
	private SampleCreateActivity instance = this;
	// The tache list is used exactly as the server sends it, with no filtering by product.
	private ArrayList<ComModel> proSampleTacheList;
	// The all* lists hold every item from the last base-data response; the pro* lists are the
	// subsets whose type id equals the chosen product id.
	private ArrayList<GenreModel> allSampleObjList, proSampleObjList;
	private ArrayList<SamplesModel> allSampleIssueList, proSampleIssueList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(getString(R.string.sample_create), R.layout.sample_create);
		mProvider = WelvinexProviderImp.getmProvider();
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Base data is fetched again on every start, replacing the all* lists; the pro* lists are
		// rebuilt only when a product is picked again.
		loadDatas();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the Constant.DataList call in onResume, so the authority data is set on each
		// resume and cleared on each pause.
		Constant.clearAuthorityList();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume, passing the sub ids of the local "F" roles to Constant.
		Constant.DataList(getLocalDatas());
		super.onResume();
	}

	private ArrayList<String> getLocalDatas() {
		// Gives an empty list when no "F" role exists; each role contributes only its sub id, with
		// duplicates kept.
		ArrayList<RoleModel> mList = new RoleDAOImpl(this).getRoleList("F");
		ArrayList<String> sList = new ArrayList<String>();
		for (int i = 0; i < mList.size(); i++) {
			String mRoleSubId = mList.get(i).getSubId();
			sList.add(mRoleSubId);
		}
		return sList;
	}

	private void loadDatas() {
		ZRDUtils.showProgressDialog(this, R.string.bdlocation_data_loading);
		try {
			// Only the response callbacks dismiss the progress dialog, so an exception here leaves
			// it showing.
			String BaseDateURl = mProvider.getAllBasedata().toString();
			getJSONVolley(BaseDateURl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getJSONVolley(String BaseDateURl) {
		HttpClient.getRequest(instance, BaseDateURl, new OnResponseListener() {

			@Override
			public void success(JSONObject result) {
				try {
					// The dialog is dismissed only after logging; if a field below is missing, the
					// JSONException is caught, the load failure is shown and the lists stay at their
					// previous values.
					System.out.println("get basedate result=" + result.toString());
					ZRDUtils.dismissProgressDialog();
					String genreObj = result.getString("objects");
					String samplesObj = result.getString("samples");
					String samplesTache = result.getString("sampleHuanjie");
					// The three lists are assigned one after another, so a syntax error in
					// "samples" leaves the objects list already replaced and the tache list
					// unchanged.
					allSampleObjList = new Gson().fromJson(genreObj, new TypeToken<List<GenreModel>>() {
					}.getType());
					allSampleIssueList = new Gson().fromJson(samplesObj, new TypeToken<List<SamplesModel>>() {
					}.getType());
					proSampleTacheList = new Gson().fromJson(samplesTache, new TypeToken<List<ComModel>>() {
					}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ZRDUtils.alert(SampleCreateActivity.this, MsgDuration.LONG, R.string.bdlocation_data_loading_fail);
				} catch (JSONException e) {
					e.printStackTrace();
					ZRDUtils.alert(SampleCreateActivity.this, MsgDuration.LONG, R.string.bdlocation_data_loading_fail);
				}
			}

			@Override
			public void failure(String data) {
				// The load-failure alert from this path and from a parse error is the same, so the
				// user cannot tell the two apart.
				ZRDUtils.dismissProgressDialog();
				ZRDUtils.alert(SampleCreateActivity.this, MsgDuration.LONG, R.string.bdlocation_data_loading_fail);
			}
		});
	}

	protected void initView() {
		tvCompany = (TextView) findViewById(R.id.tvSampleCompany);
		edResponseMan = (EditText) findViewById(R.id.edResponseMan);
		// Without a login the company field stays blank, but save() still reads loginInfo for the
		// department and user fields.
		if (CacheData.loginInfo != null) {
			tvCompany.setText(CacheData.loginInfo.getDeptname());
		}
		tvTache = (TextView) findViewById(R.id.tvSampleTache);
		tvTime = (TextView) findViewById(R.id.tvSampleTime);
		tvProduct = (TextView) findViewById(R.id.tvSampleProduct);
		tvObject = (TextView) findViewById(R.id.tvSampleObj);
		tvIssue = (TextView) findViewById(R.id.tvSampleIssue);

		relProduct = (RelativeLayout) findViewById(R.id.rlSampleProduct);
		relObject = (RelativeLayout) findViewById(R.id.rlSampleObj);
		relIssue = (LinearLayout) findViewById(R.id.rlSampleIssue);
		relTache = (RelativeLayout) findViewById(R.id.rlSampleTache);
		relLine1 = (RelativeLayout) findViewById(R.id.rlSampleIssueLine);

		relProduct.setOnClickListener(this);
		relIssue.setOnClickListener(this);
		relObject.setOnClickListener(this);
		relIssue.setOnClickListener(this);
		relTache.setOnClickListener(this);

		btnCreate = (Button) findViewById(R.id.btnCreate);
		btnCreate.setOnClickListener(this);

		// The time is set once, when the views are built, and it is the value saved as the
		// sample's create date.
		notifyAutoGenerate();
	}

	private void notifyAutoGenerate() {
		// The pattern gives a 19-character local timestamp with a 24-hour clock.
		String sTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		tvTime.setText(sTime);
	}

	// The checks run in order: product, object, issue (skipped for product "3"), tache, then
	// responsible person. The first one that fails shows its own toast and nothing is saved.
	private void save() {
		if (!TextUtils.isEmpty(tvProduct.getText().toString()) && sampleProductId != null) {
			if (!TextUtils.isEmpty(tvObject.getText().toString()) && sampleObjId != null) {
				// product "3" has no issue to choose
				if (!sampleProductId.equals("3")
						&& (TextUtils.isEmpty(tvIssue.getText().toString()) || sampleIssueId == null)) {
					showToast(MsgDuration.LONG, R.string.bdlocation_no_authorityId);
				} else if (!TextUtils.isEmpty(tvTache.getText().toString()) && sampleTacheId != null) {
					if (TextUtils.isEmpty(edResponseMan.getText().toString())) {
						showToast(MsgDuration.LONG, "负责人不能为空");
						return;
					} else {
						try {
							SampleHistoryModel bean = new SampleHistoryModel();
							bean.setCount(0);
							// The 36-character UUID text loses its four hyphens, leaving 32 hex
							// characters.
							bean.setUuid(("" + UUID.randomUUID()).replace("-", ""));
							bean.setSampleCreateDate(tvTime.getText().toString());

							bean.setSampleDeptName(CacheData.loginInfo.getDeptname());
							bean.setSampleDeptId(CacheData.loginInfo.getDeptid());
							bean.setSampleUserName(CacheData.loginInfo.getUsername());
							bean.setSampleUserId(CacheData.loginInfo.getUserid());

							bean.setSampleProductName(tvProduct.getText().toString());
							bean.setSampleProductId(sampleProductId);

							bean.setSampleObjName(tvObject.getText().toString());
							bean.setSampleObjId(sampleObjId);

							bean.setSampleTacheName(tvTache.getText().toString());
							bean.setSampleTacheId(sampleTacheId);

							bean.setSampleIssueName(tvIssue.getText().toString());
							bean.setSampleIssueId(sampleIssueId);

							bean.setSampleResponseMan(edResponseMan.getText().toString());
							DB.getDb(instance).save(bean);

							// The new row's id is taken as the largest id in sample_history_table.
							// If no row comes back, the bean keeps its unset id, but the success
							// toast and the navigation still happen.
							DbModel dm = DB.getDb(instance).findDbModelBySQL(
									"select max(id) as max from sample_history_table");
							if (dm == null)
								instance.showToast(MsgDuration.SHORT, "未获取到此条数据id。");
							else
								bean.setId(Integer.parseInt(dm.get("max").toString()));

							instance.showToast(MsgDuration.SHORT, "新建采样单成功");
							Bundle data = new Bundle();
							data.putSerializable("content", bean);
							// The bean, id included, goes to SampleInfoActivity under the key
							// "content". finish() then removes this screen, so Back does not
							// return to the filled form.
							ZRDUtils.CommIntent(instance, data, SampleInfoActivity.class);
							instance.finish();
						} catch (Exception e) {
							e.printStackTrace();
							instance.showToast(MsgDuration.SHORT, "新建采样单失败");
						}
					}
				} else {
					showToast(MsgDuration.LONG, R.string.bdlocation_no_sample_source);
					return;
				}

			} else {
				showToast(MsgDuration.LONG, R.string.bdlocation_no_detectionId);
				return;
			}
		} else {
			showToast(MsgDuration.LONG, R.string.bdlocation_no_anthorithId);
			return;
		}
	}

	@Override
	public void onClick(View v) {
		// The object and issue pickers need a product first; the tache picker only needs loaded
		// base data.
		switch (v.getId()) {
			case R.id.rlSampleProduct:
				// The product choices come from Constant's authority list, cast unchecked to
				// GenreModel items.
				ArrayList<GenreModel> mList = (ArrayList<GenreModel>) Constant.getAuthorityList();
				// Flag 0 routes the picked code to the product branch of getCode.
				showSampleProduct(tvProduct, mList, getString(R.string.bdlocation_str_authority), 0);
				break;
			case R.id.rlSampleObj:
				if (sampleProductId != null) {
					if (proSampleObjList != null && proSampleObjList.size() > 0) {
						showSampleObj(proSampleObjList, getString(R.string.location_str_detectionobject));
					} else {
						ZRDUtils.alert(SampleCreateActivity.this, MsgDuration.SHORT, R.string.location_no_sampleobjlist);
					}
				} else {
					ZRDUtils.alert(SampleCreateActivity.this, MsgDuration.SHORT, R.string.location_check_authority);
				}
				break;
			case R.id.rlSampleIssue:
				if (sampleProductId != null) {
					if (proSampleIssueList != null && proSampleIssueList.size() > 0) {
						// Flag 2 routes the picked code to the issue branch of getCode.
						showSampleIssue(tvIssue, proSampleIssueList, getString(R.string.location_str_sampleobject), 2);
					} else {
						ZRDUtils.alert(SampleCreateActivity.this, MsgDuration.SHORT,
								R.string.location_no_sampleissuelist);
					}
				} else {
					ZRDUtils.alert(SampleCreateActivity.this, MsgDuration.SHORT, R.string.location_check_authority);
				}
				break;
			case R.id.rlSampleTache:
				if (proSampleTacheList != null && proSampleTacheList.size() > 0) {
					showSampleTache(proSampleTacheList, getString(R.string.location_str_sampletache));
				} else {
					ZRDUtils.alert(SampleCreateActivity.this, MsgDuration.SHORT, R.string.location_no_sampletachelist);
				}
				break;
			case R.id.btnCreate:
				save();
				break;
		}
	}

	private void showSampleProduct(final TextView textView, ArrayList<GenreModel> mList, String title, final int flag) {
		// Name and Code are parallel arrays, so the tapped index selects the label and the id of
		// the same model.
		final String[] Name = new String[mList.size()];
		final String[] Code = new String[mList.size()];
		for (int i = 0; i < mList.size(); i++) {
			Name[i] = mList.get(i).getObjectname();
			Code[i] = mList.get(i).getObjectid();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(Name, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				textView.setText(Name[item]);
				getCode(Code[item], flag);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void showSampleObj(ArrayList<GenreModel> mList, String str_detectionobject) {
		// The layout id given here is handed back as inputId in OnGetRightVal, which is how the
		// result is matched to the object field.
		ZrdSearchDialog<GenreModel> mZrdSearchDialog = new ZrdSearchDialog<GenreModel>(instance, mList, R.id.rlSampleObj,
				str_detectionobject);
		mZrdSearchDialog.show();
		// The listener is attached after show(); results are delivered to OnGetRightVal.
		mZrdSearchDialog.setOnSearchDialogListener(instance);
	}

	private void showSampleIssue(final TextView txtSamples, ArrayList<SamplesModel> genreSampleObjectList, String title,
								 final int flag) {
		final String[] Name = new String[genreSampleObjectList.size()];
		final String[] Code = new String[genreSampleObjectList.size()];
		for (int i = 0; i < genreSampleObjectList.size(); i++) {
			Name[i] = genreSampleObjectList.get(i).getSamplename();
			Code[i] = genreSampleObjectList.get(i).getSampleid();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(Name, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				txtSamples.setText(Name[item]);
				getCode(Code[item], flag);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}


	private void showSampleTache(ArrayList<ComModel> tacheList, String title) {
		final String[] Name = new String[tacheList.size()];
		final String[] Code = new String[tacheList.size()];
		for (int i = 0; i < tacheList.size(); i++) {
			Name[i] = tacheList.get(i).getName();
			Code[i] = tacheList.get(i).getId();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setItems(Name, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Unlike product and issue, the tache id is stored here directly instead of going
				// through getCode.
				tvTache.setText(Name[item]);
				sampleTacheId = Code[item];
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// Only flags 0 and 2 are handled; any other flag is ignored.
	protected void getCode(String checkCode, int flag) {
		switch (flag) {
			case 0:// 取所选中的产品信息
				ZRDUtils.print("--> get Product code = " + checkCode);
				sampleProductId = checkCode;

				// Product "3" hides the issue row and its divider line, which matches save() not
				// requiring an issue for that product.
				if (sampleProductId.equals("3")) {
					relIssue.setVisibility(View.GONE);
					relLine1.setVisibility(View.GONE);
				} else {
					relIssue.setVisibility(View.VISIBLE);
					relLine1.setVisibility(View.VISIBLE);
				}

				// A new product pick resets the object and issue choices, because both filters
				// clear the previous selection before matching.
				if (sampleProductId != null && !sampleProductId.equals("")) {
					getSampleObjData(sampleProductId);   //取对象
					getSampleIssueData(sampleProductId);  //取问题
				}

				break;
			case 2:
				sampleIssueId = checkCode;
				break;
		}
	}

	//取得适合的对象
	private void getSampleObjData(String productid) {
		// The filtered list is rebuilt on every product pick, so choices from an earlier product
		// never leak in; the old object text and id are cleared and stay empty if nothing matches.
		proSampleObjList = new ArrayList<GenreModel>();
		tvObject.setText("");
		sampleObjId = null;
		if (allSampleObjList != null) {
			for (int i = 0; i < allSampleObjList.size(); i++) {
				// An item is kept only if its type id equals the product id. For example, with
				// product "5", objects with type ids "5", "2" and "5" leave two entries, and the
				// first of those is preselected.
				if (allSampleObjList.get(i).getTypeid().equals(productid)) {
					proSampleObjList.add(allSampleObjList.get(i));
				}
			}
			if (proSampleObjList.size() > 0) {
				// Preselecting the first match means save() can pass without the user opening the
				// object picker.
				tvObject.setText(proSampleObjList.get(0).getObjectname());
				sampleObjId = proSampleObjList.get(0).getObjectid();
			}
		}
	}

	// 取得适合的问题
	private void getSampleIssueData(String productid) {
		// Same rebuild as for objects; with no matching issue (always so for product "3") the issue
		// stays empty, and save() refuses it for products other than "3".
		proSampleIssueList = new ArrayList<SamplesModel>();
		tvIssue.setText("");
		sampleIssueId = null;
		if (allSampleIssueList != null) {
			for (int i = 0; i < allSampleIssueList.size(); i++) {
				if (allSampleIssueList.get(i).getTypeid().equals(productid)) {
					proSampleIssueList.add(allSampleIssueList.get(i));
				}
			}
			if (proSampleIssueList.size() > 0) {
				// As with objects, the first matching issue is filled in so the issue check in
				// save() passes by default.
				tvIssue.setText(proSampleIssueList.get(0).getSamplename());
				sampleIssueId = proSampleIssueList.get(0).getSampleid();
			}
		}
	}

	@Override
	public void OnGetRightVal(int inputId, Object t) {
		switch (inputId) {
			case R.id.rlSampleObj:
				try {
					GenreModel bean = (GenreModel) t;
					tvObject.setText(bean.getObjectname());
					sampleObjId = bean.getObjectid();
				} catch (Exception e) {
					showToast(MsgDuration.SHORT, "查询失败");
				}

				break;
		}
	}

}
