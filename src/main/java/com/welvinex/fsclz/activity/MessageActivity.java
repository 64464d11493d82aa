/*
 * Shows a message centre with three tabs, each a pull-to-refresh list on its own ViewPager page;
 * three radio buttons mirror the selected page. On create it asks the server for the message
 * types, names the tabs after the first three, then requests the first page of messages for each
 * of those types. Each list has its own page counter, server total and adapter. loadData picks
 * that set by type id and sends the reply to the matching handler, which shortens each item's
 * content into its theme and then replaces or extends the list. Refresh, load-more and item clicks
 * are shared callbacks that act on the page held in currIndex.
 */
package com.welvinex.fsclz.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvinex.fsclz.adapter.AnnounceAdapterFir;
import com.welvinex.fsclz.model.AnnounceModel;
import com.welvinex.fsclz.model.MessageTypeModel;
import com.welvinex.fsclz.service.CacheData;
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

/**
 * Serves as the refresh, load-more and item-click listener for all three ComListViews, so these
 * callbacks can tell the lists apart only through currIndex.
 */
public class MessageActivity extends BaseActivity implements
		ComListView.IXListViewListener, AdapterView.OnItemClickListener {
	private ViewPager viewPage;
	private LayoutInflater inflater;
	private List<View> listviews;
	private RadioButton message_textview1;
	private RadioButton message_textview2;
	private RadioButton message_textview3;
	private ComListView message_list_first;
	private ComListView message_list_sec;
	private ComListView message_list_thr;
	/**
	 * Message type ids that select the first and second page counter, list and handler in
	 * loadData; any id other than ONE and TWO falls to the third set, so THR is only compared by
	 * being neither.
	 */
	private String ONE = "1";
	private String TWO = "2";
	private String THR = "3";
	private View message_layout_first = null;
	private View message_layout_sec = null;
	private View message_layout_thr = null;
	private ImageView cursor;
	private int offset = 0;
	/**
	 * Index of the page shown in the ViewPager; it starts at 0 to match the pager's first page and
	 * is assigned only in onPageSelected, so it always matches the last selected page.
	 */
	private int currIndex = 0;
	private int bmpW;
	private MessageActivity instance = this;
	private Handler mHandler = new Handler();
	/**
	 * One-based page numbers sent as pageTo for each list; load-more raises one before requesting,
	 * and the reply handlers lower it again when an append comes back empty or fails, so it stays
	 * at the last page actually shown.
	 */
	private int page1Number = 1;
	private int page2Number = 1;
	private int page3Number = 1;

	private Provider mProvider;
	private AnnounceAdapterFir adapterFirst;
	private AnnounceAdapterFir adapterSec;
	private AnnounceAdapterFir adapterThr;
	/**
	 * Total item counts from the server's count field, compared with page number times pageCount
	 * to decide whether another page exists.
	 */
	private int countFirst;
	private int countsec;
	private int countthr;
	/**
	 * Page size sent with every news request and used in the has-more check.
	 */
	private int pageCount = 5;
	/**
	 * Message types from the server; stays null until the type request succeeds, and only its
	 * first three entries name tabs and trigger loads.
	 */
	private ArrayList<MessageTypeModel> messageTypeModels = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView("消息中心", R.layout.activity_message);
		// init_view must run first: init_data and every reply handler use the radio buttons and
		// lists it looks up.
		init_view();
		init_data();
	}

	private void init_data() {
		this.getMessageType();
		setListViewLinster();
	}

	/**
	 * Builds the type URL from the provider and shows a progress dialog that the type reply
	 * dismisses; an exception while building the URL is only printed, leaving the tabs unnamed and
	 * the lists empty.
	 */
	private void getMessageType() {
		mProvider = WelvinexProviderImp.getmProvider();
		try {
			String messageTypeURl = mProvider.getMessageType().toString();
			ZRDUtils.showProgressDialog(instance, "加载中...");
			getMessageTypeJSONVolley(messageTypeURl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each list reports clicks, pull-to-refresh and load-more to this activity and starts with the
	 * current time as its refresh time.
	 */
	private void setListViewLinster() {

		message_list_first.setOnItemClickListener(instance);
		message_list_first.setPullLoadEnable(true);
		message_list_first.setXListViewListener(this);// 设置可以加载和刷新
		message_list_first.setRefreshTime(DateUtils.getNow());

		message_list_sec.setOnItemClickListener(instance);
		message_list_sec.setPullLoadEnable(true);
		message_list_sec.setXListViewListener(this);// 设置可以加载和刷新
		message_list_sec.setRefreshTime(DateUtils.getNow());

		message_list_thr.setOnItemClickListener(instance);
		message_list_thr.setPullLoadEnable(true);
		message_list_thr.setXListViewListener(this);// 设置可以加载和刷新
		message_list_thr.setRefreshTime(DateUtils.getNow());
	}

	/**
	 * Called once the types arrive; takes at most the first three, so with two types only two
	 * requests go out. Each is an initial load (operate 0, times 1), so a failure shows the
	 * not-found text instead of the load-more one.
	 */
	private void getMessageInfo() {
		ZRDUtils.showProgressDialog(instance, "加载中...");
		for (MessageTypeModel mTypeModel : messageTypeModels.subList(0, Math.min(3, messageTypeModels.size()))) {
			loadData(0, 1, mTypeModel.getTypeid());
		}
	}

	/**
	 * operate 0 replaces a list's contents and 1 appends; times 999 marks a user refresh or
	 * load-more and picks the failure text. The page number is read before the URL is built, so
	 * callers set or bump it first. The dept id comes from the cached login info.
	 */
	private void loadData(int operate, int times, String id) {
		String pageTo;
		if (id.equals(ONE)) {
			pageTo = page1Number + "";
		} else if (id.equals(TWO)) {
			pageTo = page2Number + "";
		} else {
			pageTo = page3Number + "";
		}
		String pageSize = pageCount + "";
		mProvider = WelvinexProviderImp.getmProvider();
		String deptId = CacheData.loginInfo.getDeptid();
		try {
			String newsURl = mProvider.getNews(pageTo, pageSize, id, deptId)
					.toString();
			if (id.equals(ONE)) {
				getJSONVolley_First(newsURl, operate, times);
			} else if (id.equals(TWO)) {
				getJSONVolley_Sec(newsURl, operate, times);
			} else {
				getJSONVolley_Thr(newsURl, operate, times);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reply handler for the first list; the second and third handlers take the same steps with
	 * their own count, page counter, list and adapter.
	 */
	private void getJSONVolley_First(String newsURl, final int operate,
			final int times) {
		HttpClient.getRequest(this, newsURl, new OnResponseListener() {

			@Override
			public void success(JSONObject response) {
				try {
					ZRDUtils.dismissProgressDialog();
					if (response != null) {
						// count is stored before result is parsed, so the has-more check uses the
						// newest total even when the returned list is empty.
						countFirst = response.getInt("count");
						String result = response.getString("result");
						ArrayList<AnnounceModel> result_List = (ArrayList<AnnounceModel>) new Gson()
								.fromJson(
										result,
										new TypeToken<List<AnnounceModel>>() {
										}.getType());
						// Each item's theme is its content cut for display: 60 characters become
						// the first 45 plus "...", 10 characters stay whole plus "...", and null
						// content becomes just "...".
						for (AnnounceModel announceModel : result_List != null ? result_List : new ArrayList<AnnounceModel>()) {
							String content = announceModel.getContent() != null ? announceModel.getContent() : "";
							if (content.length() > 45) {
								content = content.substring(0, 45) + "...";
							} else {
								content = content + "...";
							}
							announceModel.setTheme(content);
						}
						// An empty or null list on an append undoes the page bump from onLoadMore,
						// so the next load-more asks for the same page again.
						if (result_List != null && result_List.size() > 0) {
							MessageActivity.this.showAdapterFirst(result_List,
									operate);
						} else {
							ZRDUtils.alert(instance, ActivityUtil.MsgDuration.SHORT,
									"未查询到相关数据");
							if (operate == 1) {
								page1Number--;
							}
						}
					}
					// Runs for a null response too, ending the spinner, stamping the time and
					// allowing pull-load again.
					onLoadFirst();
					message_list_first.setPullLoadEnable(true);
				} catch (JSONException e) {
					ZRDUtils.alert(instance, ActivityUtil.MsgDuration.SHORT, "未查询到相关数据");
					if (operate == 1) {
						page1Number--;
					}
					onLoadFirst();
				}
			}

			@Override
			public void failure(String error) {
				ZRDUtils.dismissProgressDialog();
				// When the error is the same String object as the network-failure text, that text
				// is shown; otherwise times picks the load-more failure text (999) or the
				// not-found text. Only appends lower the counter, since refresh resets it to 1 and
				// initial loads never raise it.
				if (error == "网络连接失败，请检查网络！！") {
					ZRDUtils.alert(instance, ActivityUtil.MsgDuration.LONG, error);
					if (operate == 1) {
						page1Number--;
					}
				} else {
					if (times == 999) {
						ZRDUtils.alert(instance, ActivityUtil.MsgDuration.LONG, "获取更多数据失败");
						if (operate == 1) {
							page1Number--;
						}
					} else {
						ZRDUtils.alert(instance, ActivityUtil.MsgDuration.LONG, "未查找到相关数据");
					}
				}
				onLoadFirst();
				message_list_first.setPullLoadEnable(true);
			}

		});
	}

	/**
	 * Same steps as the first handler, bound to countsec, page2Number, message_list_sec and
	 * adapterSec.
	 */
	private void getJSONVolley_Sec(String newsURl, final int operate,
			final int times) {
		HttpClient.getRequest(this, newsURl, new OnResponseListener() {

			@Override
			public void success(JSONObject response) {
				try {
					ZRDUtils.dismissProgressDialog();
					if (response != null) {
						countsec = response.getInt("count");
						String result = response.getString("result");
						ArrayList<AnnounceModel> result_List = (ArrayList<AnnounceModel>) new Gson()
								.fromJson(
										result,
										new TypeToken<List<AnnounceModel>>() {
										}.getType());
						for (AnnounceModel announceModel : result_List != null ? result_List : new ArrayList<AnnounceModel>()) {
							String content = announceModel.getContent() != null ? announceModel.getContent() : "";
							if (content.length() > 45) {
								content = content.substring(0, 45) + "...";
							} else {
								content = content + "...";
							}
							announceModel.setTheme(content);
						}
						if (result_List != null && result_List.size() > 0) {
							MessageActivity.this.showAdapterSec(result_List,
									operate);
						} else {
							ZRDUtils.alert(instance, ActivityUtil.MsgDuration.SHORT,
									"未查询到相关数据");
							if (operate == 1) {
								page2Number--;
							}
						}
					}
					onLoadSec();
					message_list_sec.setPullLoadEnable(true);
				} catch (JSONException e) {
					ZRDUtils.alert(instance, ActivityUtil.MsgDuration.SHORT, "未查询到相关数据");
					if (operate == 1) {
						page2Number--;
					}
					onLoadSec();
				}
			}

			@Override
			public void failure(String error) {
				ZRDUtils.dismissProgressDialog();
				if (error == "网络连接失败，请检查网络！！") {
					ZRDUtils.alert(instance, ActivityUtil.MsgDuration.LONG, error);
					if (operate == 1) {
						page2Number--;
					}
				} else {
					if (times == 999) {
						ZRDUtils.alert(instance, ActivityUtil.MsgDuration.LONG, "获取更多数据失败");
						if (operate == 1) {
							page2Number--;
						}
					} else {
						ZRDUtils.alert(instance, ActivityUtil.MsgDuration.LONG, "未查找到相关数据");
					}
				}
				onLoadSec();
				message_list_sec.setPullLoadEnable(true);
			}

		});
	}

	/**
	 * Same steps as the first handler, bound to countthr, page3Number, message_list_thr and
	 * adapterThr.
	 */
	private void getJSONVolley_Thr(String newsURl, final int operate,
			final int times) {
		HttpClient.getRequest(this, newsURl, new OnResponseListener() {

			@Override
			public void success(JSONObject response) {
				try {
					ZRDUtils.dismissProgressDialog();
					if (response != null) {
						countthr = response.getInt("count");
						String result = response.getString("result");
						ArrayList<AnnounceModel> result_List = (ArrayList<AnnounceModel>) new Gson()
								.fromJson(
										result,
										new TypeToken<List<AnnounceModel>>() {
										}.getType());
						for (AnnounceModel announceModel : result_List != null ? result_List : new ArrayList<AnnounceModel>()) {
							String content = announceModel.getContent() != null ? announceModel.getContent() : "";
							if (content.length() > 45) {
								content = content.substring(0, 45) + "...";
							} else {
								content = content + "...";
							}
							announceModel.setTheme(content);
						}
						if (result_List != null && result_List.size() > 0) {
							MessageActivity.this.showAdapterThr(result_List,
									operate);
						} else {
							ZRDUtils.alert(instance, ActivityUtil.MsgDuration.SHORT,
									"未查询到相关数据");
							if (operate == 1) {
								page3Number--;
							}
						}
					}
					onLoadThr();
					message_list_thr.setPullLoadEnable(true);
				} catch (JSONException e) {
					ZRDUtils.alert(instance, ActivityUtil.MsgDuration.SHORT, "未查询到相关数据");
					if (operate == 1) {
						page3Number--;
					}
					onLoadThr();
				}
			}

			@Override
			public void failure(String error) {
				ZRDUtils.dismissProgressDialog();
				if (error == "网络连接失败，请检查网络！！") {
					ZRDUtils.alert(instance, ActivityUtil.MsgDuration.LONG, error);
					if (operate == 1) {
						page3Number--;
					}
				} else {
					if (times == 999) {
						ZRDUtils.alert(instance, ActivityUtil.MsgDuration.LONG, "获取更多数据失败");
						if (operate == 1) {
							page3Number--;
						}
					} else {
						ZRDUtils.alert(instance, ActivityUtil.MsgDuration.LONG, "未查找到相关数据");
					}
				}
				onLoadThr();
				message_list_thr.setPullLoadEnable(true);
			}

		});
	}

	/**
	 * Stops both the refresh and the load-more state, since the reply does not record which one
	 * started the request, then updates the shown refresh time.
	 */
	private void onLoadFirst() {
		message_list_first.stopRefresh();
		message_list_first.stopLoadMore();
		// 设置提示更新时间
		message_list_first.setRefreshTime(DateUtils.getNow());
	}

	private void onLoadSec() {
		message_list_sec.stopRefresh();
		message_list_sec.stopLoadMore();
		// 设置提示更新时间
		message_list_sec.setRefreshTime(DateUtils.getNow());
	}

	private void onLoadThr() {
		message_list_thr.stopRefresh();
		message_list_thr.stopLoadMore();
		// 设置提示更新时间
		message_list_thr.setRefreshTime(DateUtils.getNow());
	}

	/**
	 * A new adapter is made on refresh or when this list has none yet; otherwise items are
	 * appended one by one. An append that arrives before any adapter exists therefore also creates
	 * one.
	 */
	protected void showAdapterFirst(ArrayList<AnnounceModel> announceList,
			int operate) {
		if (adapterFirst == null || operate == 0) {
			adapterFirst = new AnnounceAdapterFir(announceList, this);
			message_list_first.setAdapter(adapterFirst);
		} else {
			for (int i = 0; i < announceList.size(); i++) {
				adapterFirst.addItem(announceList.get(i));
			}
		}
	}

	protected void showAdapterSec(ArrayList<AnnounceModel> announceList,
			int operate) {
		if (adapterSec == null || operate == 0) {
			adapterSec = new AnnounceAdapterFir(announceList, this);
			message_list_sec.setAdapter(adapterSec);
		} else {
			for (int i = 0; i < announceList.size(); i++) {
				adapterSec.addItem(announceList.get(i));
			}
		}
	}

	protected void showAdapterThr(ArrayList<AnnounceModel> announceList,
			int operate) {
		if (adapterThr == null || operate == 0) {
			adapterThr = new AnnounceAdapterFir(announceList, this);
			message_list_thr.setAdapter(adapterThr);
		} else {
			for (int i = 0; i < announceList.size(); i++) {
				adapterThr.addItem(announceList.get(i));
			}
		}
	}

	/**
	 * On success the tab labels come from the first three types at most, and only a non-empty type
	 * list goes on to load messages. An empty list, a null response or a parse failure loads
	 * nothing and leaves the tabs as they were.
	 */
	private void getMessageTypeJSONVolley(String messageTypeURl) {
		HttpClient.getRequest(this, messageTypeURl,
				new OnResponseListener() {

					@Override
					public void success(JSONObject response) {
						try {
							ZRDUtils.dismissProgressDialog();
							if (response != null) {
								String messageType = response
										.getString("messageType");
								messageTypeModels = (ArrayList<MessageTypeModel>) new Gson()
										.fromJson(
												messageType,
												new TypeToken<List<MessageTypeModel>>() {
												}.getType());
								if (messageTypeModels != null
										&& messageTypeModels.size() > 0) {
									message_textview1.setText(messageTypeModels
											.get(0).getTypename());
									if (messageTypeModels.size() > 1) {
										message_textview2.setText(messageTypeModels
												.get(1).getTypename());
									}
									if (messageTypeModels.size() > 2) {
										message_textview3.setText(messageTypeModels
												.get(2).getTypename());
									}
									getMessageInfo();
								} else {
									ZRDUtils.alert(instance, ActivityUtil.MsgDuration.SHORT,
											"未查询到相关数据");
								}
							}

						} catch (JSONException e) {
							ZRDUtils.alert(instance, ActivityUtil.MsgDuration.SHORT,
									"未查询到相关数据");
						}
					}

					@Override
					public void failure(String error) {
						ZRDUtils.dismissProgressDialog();
						if (error == "网络连接失败，请检查网络！！") {
							ZRDUtils.alert(instance, ActivityUtil.MsgDuration.LONG, error);
						} else {

							ZRDUtils.alert(instance, ActivityUtil.MsgDuration.LONG,
									"未查找到相关数据");

						}
					}

				});

	}

	/**
	 * 初始化头标
	 */
	private void init_view() {
		// The pages are inflated without a parent and added to listviews in order, so pager
		// positions 0, 1 and 2 map to the first, second and third list and to tabs 0, 1 and 2.
		viewPage = (ViewPager) findViewById(R.id.page);

		listviews = new ArrayList<View>();
		inflater = getLayoutInflater();
		message_layout_first = inflater.inflate(R.layout.message_layout_first,
				null);
		message_layout_sec = inflater
				.inflate(R.layout.message_layout_sec, null);
		message_layout_thr = inflater
				.inflate(R.layout.message_layout_thr, null);
		listviews.add(message_layout_first);
		listviews.add(message_layout_sec);
		listviews.add(message_layout_thr);

		message_textview1 = (RadioButton) findViewById(R.id.message_tab1);
		message_textview2 = (RadioButton) findViewById(R.id.message_tab2);
		message_textview3 = (RadioButton) findViewById(R.id.message_tab3);

		message_list_first = (ComListView) message_layout_first
				.findViewById(R.id.message_list_first);
		message_list_sec = (ComListView) message_layout_sec
				.findViewById(R.id.message_list_sec);
		message_list_thr = (ComListView) message_layout_thr
				.findViewById(R.id.message_list_thr);

		// Tab clicks only move the pager; which button is checked then follows from
		// onPageSelected.
		message_textview1.setOnClickListener(new MyNavOnClickListener(0));
		message_textview2.setOnClickListener(new MyNavOnClickListener(1));
		message_textview3.setOnClickListener(new MyNavOnClickListener(2));

		MessagePagerAdapter mAdapter = new MessagePagerAdapter(listviews);
		viewPage.setAdapter(mAdapter);
		viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				currIndex = pos;
				switch (currIndex) {
				case 0:
					message_textview1.setChecked(true);
					break;
				case 1:
					message_textview2.setChecked(true);
					break;
				case 2:
					message_textview3.setChecked(true);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 初始化动画
	 */
	private void initAnima() {

		cursor = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		ViewGroup.LayoutParams lp = cursor.getLayoutParams();
		lp.width = screenW / 3;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		cursor.setLayoutParams(lp);
		offset = (screenW / 3 - bmpW) / 3;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);

	}

	/**
	 * Bound to a fixed page index at construction; a click selects that pager page.
	 */
	public class MyNavOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyNavOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPage.setCurrentItem(index);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onLoadMore() {
		// A new Handler is made on each call and the work is posted to it, so the check and
		// request run in a later turn of the message loop instead of inside the list's own
		// callback.
		mHandler = new Handler();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				switch (currIndex) {
				case 0:
					// Another page exists only while the server total exceeds the items already
					// requested: with count 12 and page size 5, page 2 passes (12 > 10) and page 3
					// is requested; at page 3, 12 > 15 fails and the no-more-data alert shows.
					if (countFirst > page1Number * pageCount) {
						page1Number++;
						loadData(1, 999, ONE);
					} else {
						ZRDUtils.alert(instance, ActivityUtil.MsgDuration.SHORT, "已经没有数据了！！");
						// No request is made here, so the spinner has to be stopped directly.
						onLoadFirst();
						message_list_first.setPullLoadEnable(true);
					}
					break;
				case 1:
					if (countsec > page2Number * pageCount) {
						page2Number++;
						loadData(1, 999, TWO);
					} else {
						ZRDUtils.alert(instance, ActivityUtil.MsgDuration.SHORT, "已经没有数据了！！");
						onLoadSec();
						message_list_sec.setPullLoadEnable(true);
					}
					break;
				case 2:
					if (countthr > page3Number * pageCount) {
						page3Number++;
						loadData(1, 999, THR);
					} else {
						ZRDUtils.alert(instance, ActivityUtil.MsgDuration.SHORT, "已经没有数据了！！");
						onLoadThr();
						message_list_thr.setPullLoadEnable(true);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		mHandler = new Handler();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				switch (currIndex) {
				case 0:
					// Refresh resets the counter to 1 and reloads with operate 0, so the reply
					// replaces the adapter instead of appending to it.
					page1Number = 1;
					loadData(0, 999, ONE);
					break;
				case 1:
					page2Number = 1;
					loadData(0, 999, TWO);
					break;
				case 2:
					page3Number = 1;
					loadData(0, 999, THR);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is chosen by currIndex, not by parent, and the position is lowered by one
		// before lookup, so a click at position 1 opens the adapter's first item.
		switch (currIndex) {
		case 0:
			AnnounceModel msg = (AnnounceModel) adapterFirst
					.getItem(position - 1);
			// The chosen AnnounceModel travels in the intent under the key msg to
			// AnnounceDetailActivity.
			startActivity(new Intent(instance, AnnounceDetailActivity.class)
					.putExtra("msg", msg));
			break;
		case 1:
			AnnounceModel msg1 = (AnnounceModel) adapterSec
					.getItem(position - 1);
			startActivity(new Intent(instance, AnnounceDetailActivity.class)
					.putExtra("msg", msg1));
			break;
		case 2:
			AnnounceModel msg2 = (AnnounceModel) adapterThr
					.getItem(position - 1);
			startActivity(new Intent(instance, AnnounceDetailActivity.class)
					.putExtra("msg", msg2));
			break;
		default:
			break;
		}
	}

	/**
	 * 三个消息列表页的适配器，页序即 listviews 中的顺序
	 */
	public class MessagePagerAdapter extends PagerAdapter {
		/**
		 * Keeps the caller's list as given; the same page views are added to the container when
		 * created and removed when destroyed, so each page keeps its list and adapter across
		 * swipes.
		 */
		private List<View> mListViews;

		public MessagePagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is its own key, because instantiateItem returns the view itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mListViews.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

}
