/*
 * Hosts the analysis screen, where a two-tab switch swaps a compare fragment and a trend fragment
 * inside one container. The search button leads the user through two choice dialogs. The tab
 * choice is held in type, which decides both the theme list the first dialog offers and the chart
 * activity the second dialog launches. The chosen theme name and type, the logged-in department id
 * and the product are passed to the chart screen as Intent extras, plus the saved date range for
 * compare only.
 */
package com.welvinex.fsclz.activity;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvinex.fsclz.fragment.CompareAnalysisFragment;
import com.welvinex.fsclz.fragment.TrendAnalysisFragment;
import com.welvinex.fsclz.service.CacheData;
import com.welvinex.fsclz.service.Constant;
import com.welvinex.fsclz.service.Provider;
import com.welvinex.fsclz.service.WelvinexProviderImp;
import com.welvinex.fsclz.utils.DateUtils;
import com.welvinex.fsclz.utils.SharedPreferencesUtil;
import com.welvinex.fsclz.widget.MSwitchTab;

/**
 * 数据分析主界面
 */
public class DataAnalysisNewActivity extends BaseActivity implements
		View.OnClickListener {

	private DataAnalysisNewActivity instance = this;

	/**
	 * Each fragment is created once and then hidden or shown; null means it has not been added
	 * yet.
	 */
	private TrendAnalysisFragment two;
	private CompareAnalysisFragment one;
	/**
	 * Current tab; set to COMPARE in initView and read by the dialogs both when they open and when
	 * a product is chosen.
	 */
	private Constant.AnalysisType type = null;
	private Provider mProvider;
	private String deptId;
	private String startDay, endDay;
	private String themeName, themeType;

	private Button btnSearch;
	private TextView tvAnalyDateLine, tvStartDate, tvEndDate;
	private LinearLayout llAnalyDate;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setView(getString(R.string.data_analysis), R.layout.data_analysis_new);
		this.initView();
		this.initData();
	}

	/**
	 * 初始化各界面
	 */
	private void initView() {
		MSwitchTab mTab = (MSwitchTab) this.findViewById(R.id.tabAnlys);

		int[] tabIds = new int[] { R.id.btnCompareTab, R.id.btnTrendTab };
		String[] tabNames = new String[] {
				instance.getString(R.string.str_compare_chart),
				instance.getString(R.string.str_trend_chart) };
		mTab.addTabs(tabIds, tabNames, 13, instance.getResources().getColor(
				R.color.white), instance.getResources().getColor(
				R.color.text_blue));
		btnSearch = (Button) this.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);

		// 初始化界面
		type = Constant.AnalysisType.COMPARE;
		// 重建时取回已恢复的fragment，不再另加一份
		one = (CompareAnalysisFragment) getFragmentManager().findFragmentByTag("compare");
		two = (TrendAnalysisFragment) getFragmentManager().findFragmentByTag("trend");
		// Shows the compare fragment first, adding it only if it was not restored under its tag.
		switchFragment();

		mTab.setOnMTabSelectChangedListener(new MSwitchTab.OnMTabSelectChangedListener() {
			@Override
			public void OnMTabSelectChange(int checkid) {
				switch (checkid) {
				case R.id.btnTrendTab:
					type = Constant.AnalysisType.TREND;
					switchFragment();
					break;
				case R.id.btnCompareTab:
					type = Constant.AnalysisType.COMPARE;
					switchFragment();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Each call hides both fragments and then shows or adds the one for type in a single
	 * transaction, so only one is visible after commit. The tags "compare" and "trend" must match
	 * the ones looked up in initView, or a recreated activity would add a second copy.
	 */
	private void switchFragment() {
		FragmentTransaction ft = this.getFragmentManager().beginTransaction();
		this.hideFragment(ft);
		if (type == Constant.AnalysisType.COMPARE) {
			if (one == null) {
				one = CompareAnalysisFragment.newInstance();
				ft.add(R.id.fragment_content, one, "compare");
			} else {
				ft.show(one);
			}
		} else {
			if (two == null) {
				two = TrendAnalysisFragment.newInstance();
				ft.add(R.id.fragment_content, two, "trend");
			} else {
				ft.show(two);
			}
		}
		// commit schedules the transaction on the main thread rather than applying it immediately.
		ft.commit();
	}

	// 隐藏正在显示的fragment
	public void hideFragment(FragmentTransaction ft) {
		if (one != null)
			ft.hide(one);
		if (two != null)
			ft.hide(two);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mProvider = WelvinexProviderImp.getmProvider();
		// Needs CacheData.loginInfo to be set by login; deptId is sent with every chart request.
		deptId = CacheData.loginInfo.getDeptid();
	}

	private void initListener() {
		tvStartDate.setOnClickListener(this);
		tvEndDate.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.btnSearch:
			// The current tab at click time decides which theme list is offered.
			showThemeAlertDialog(type, "请选择主题");
			break;
		default:
			break;
		}
	}

	/**
	 * 主题选择框
	 * 
	 * @param anlysType
	 * @param textStr
	 */
	private void showThemeAlertDialog(Constant.AnalysisType anlysType, String textStr) {
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		builder.setTitle(textStr);

		// The name and type arrays are indexed by the same which, so each name array must stay
		// parallel to its type array.
		if (anlysType == Constant.AnalysisType.COMPARE) {
			builder.setItems(Constant.strAnylsCmpTheme,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							themeName = Constant.strAnylsCmpTheme[which];
							themeType = Constant.strAnylsCmpThemeType[which];
							// Picking a theme immediately opens the product dialog; nothing is
							// launched if the user dismisses it.
							showProduceAlertDialog("请选择产品");
						}
					});
		} else if (anlysType == Constant.AnalysisType.TREND) {
			builder.setItems(Constant.strAnylsTrendTheme,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							themeName = Constant.strAnylsTrendTheme[which];
							themeType = Constant.strAnylsTrendThemeType[which];
							showProduceAlertDialog("请选择产品");
						}
					});
		} else
			return;
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 产品选择框
	 * 
	 * @param textStr
	 */
	private void showProduceAlertDialog(String textStr) {
		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		builder.setTitle(textStr);
		builder.setItems(Constant.strProduces,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// type is read again here, so the tab at product-selection time picks the
						// target activity.
						Intent it = new Intent(instance, type == Constant.AnalysisType.COMPARE
								? DataAnalysisCmpChartActivity.class : DataAnalysisTrendChartActivity.class);
						if (type == Constant.AnalysisType.COMPARE) {
							// 对比图表用对比页当前的日期范围
							startDay = (String) SharedPreferencesUtil.get(Constant.Start_Time, DateUtils.getDay());
							endDay = (String) SharedPreferencesUtil.get(Constant.End_Time, DateUtils.getDay());
							it.putExtra("startDay", startDay).putExtra("endDay", endDay);
						}
						// strProduces and strProducesType share the index which, pairing each
						// display name with its type code.
						it.putExtra("deptId", deptId).putExtra("themeName", themeName)
								.putExtra("themeType", themeType)
								.putExtra("produceName", Constant.strProduces[which])
								.putExtra("produceType", Constant.strProducesType[which]);
						startActivity(it);
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}
}
