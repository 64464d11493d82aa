/*
 * Shows the monitoring devices and channels as a tree and plays live video from a channel the user
 * taps. Start-up is a chain of HTTP calls. A login reply leads to getVideo, which asks for user
 * groups. The group reply asks for the device file, which listNodes flattens into mDatas. Then one
 * status request goes out per device, and the tree is shown once all of them have answered. Each
 * reply reaches handler's succeed with the tag given to HttpURLConnectionUtils. The fields handle,
 * videoRsp, deviceId and chnnelId carry state between a tap, its replies and the stop paths.
 */
package com.welvinex.fsclz.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draralia.ClientCore;
import com.draralia.GlobalObserver;
import com.zhy.tree.bean.TreeListViewAdapter;
import com.welvinex.fsclz.adapter.SimpleTreeAdapter;
import com.welvinex.fsclz.media.PlayImpl;
import com.welvinex.fsclz.media.VideoViewEx;
import com.welvinex.fsclz.model.FileBean;
import com.welvinex.fsclz.model.LoginRsp;
import com.welvinex.fsclz.model.RequestVideoRsp;
import com.welvinex.fsclz.model.UserGroupRsp;
import com.welvinex.fsclz.service.CacheData;
import com.welvinex.fsclz.service.HartBeatThread;
import com.welvinex.fsclz.service.HttpHandler;
import com.welvinex.fsclz.service.HttpURLConnectionUtils;
import com.welvinex.fsclz.service.Provider;
import com.welvinex.fsclz.service.ZRDApplication;
import com.welvinex.fsclz.service.WelvinexProviderImp;
import com.welvinex.fsclz.utils.ActivityUtil;
import com.welvinex.fsclz.utils.CustomProgress;
import com.welvinex.fsclz.utils.LogUtils;
import com.welvinex.fsclz.utils.ZRDUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 
 * @描述:监控页面
 */
@SuppressLint("NewApi")
public class DeviceTreeActivity extends Activity implements View.OnClickListener {

	private static final String TAG = DeviceTreeActivity.class.getSimpleName();
	/**
	 * Tags passed to HttpURLConnectionUtils come back to handler's succeed, which branches on them
	 * to tell replies apart.
	 */
	private static final String GETUSERGROUPS_MSG = "GETUSERGROUPS_MSG";
	private static final String GETCUGETFILE_MSG = "GETCUGETFILE_MSG";
	
	/**
	 * Status replies carry this tag and arrive on the three-argument succeed, which also receives
	 * the device id the request was sent for.
	 */
	public static final String GETDEVICE_STATUS = "GETDEVICE_STATUS";
	private Provider mProvider;
	private ListView mTree;
	private TreeListViewAdapter mAdapter;
	/**
	 * Flat node list that listNodes fills and the tree adapter reads; a node's pid holds its
	 * parent's id, or "0" for a top-level node.
	 */
	private List<FileBean> mDatas = new ArrayList<FileBean>();
	private Dialog mProgressDialog;

	Intent heartbeat_intent;
	private TextView refresh;
	private LinearLayout backBtn;
	SurfaceHolder holder;

	/**
	 * Number of status requests still waiting for a reply: getDeviceStatus raises it once per
	 * request sent, and each GETDEVICE_STATUS reply lowers it.
	 */
	private int deviceStatusIndex = 0;

	/**
	 * 摄像机ID
	 */
	private String deviceId;
	/**
	 * 信道id
	 */
	private String chnnelId;

	/**
	 * Sent unchanged as streamtype in every video request.
	 */
	private String streamingtype = "2";

	private final static String START_REAL_PLAY_VIDEO = "START_REAL_PLAY_VIDEO";
	private final static String SWITCH_REAL_PLAY_VIDEO = "SWITCH_REAL_PLAY_VIDEO";
	private final static String STOP_REAL_PLAY_VIDEO = "STOP_REAL_PLAY_VIDEO";

	/**
	 * ClientCore player handle; 0 means no player is open, and the back, switch, stop and destroy
	 * paths test it before releasing it.
	 */
	private int handle = 0;

	private LoginRsp login = null;

	public PlayImpl playerObserver = null;
	public VideoViewEx glSurfaceview = null;

	/**
	 * Reply of the last video request; once it is set, a later tap stops the old session through
	 * switchRealPlayVideo instead of starting straight away.
	 */
	RequestVideoRsp videoRsp = null;

	private String userName = "";
	private String passWord = "";

	/**
	 * Handles the cuLogin reply. It copies the root element's attributes into a LoginRsp and
	 * caches it in CacheData.videologinInfo, so a later opening skips login, then continues with
	 * getVideo.
	 */
	private Handler loginhandler = new HttpHandler(this, this) {

		@Override
		protected void succeed(String jObject, String session) {
			super.succeed(jObject, session);
			if (jObject != null) {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				try {
					DocumentBuilder db = factory.newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(jObject));
					Document doc = db.parse(is);
					Element root = doc.getDocumentElement();
					login = new LoginRsp();
					login.setSessionkey(root.getAttribute("sessionkey"));
					login.setTime(root.getAttribute("time"));
					login.setId(root.getAttribute("id"));
					login.setExpires(root.getAttribute("expires"));
					login.setAddr(root.getAttribute("addr"));
					login.setSession(session);
					CacheData.videologinInfo = login;
					getVideo();
				} catch (Exception e) {
					e.printStackTrace();
					// On a parse failure only an alert is shown; getVideo is not reached, so the
					// start-up chain ends here.
					ZRDUtils.alert(DeviceTreeActivity.this,
							ActivityUtil.MsgDuration.SHORT,
									R.string.mg_basicdata_loading_fail);
				}
			}
		}
	};

	private Handler handler = new HttpHandler(this, this) {

		@Override
		protected void succeed(String jObject, String msg, String deviceid) {
			super.succeed(jObject, msg, deviceid);
			if (msg.equals(GETDEVICE_STATUS)) {
				// The count drops before parsing, so a reply that fails to parse still counts as
				// answered and the tree can still be built.
				deviceStatusIndex--;
				org.dom4j.Document document = null;
				try {
					document = DocumentHelper.parseText(jObject);
				} catch (DocumentException e) {
					e.printStackTrace();
				}
				String status = document == null ? "" : document.getRootElement().attributeValue("status");
				// Only the values "2" and "1" are copied into the entries whose device id matches;
				// any other value leaves the entries unchanged.
				if (status.equals("2")) {
					for (int i = 0; i < mDatas.size(); i++) {
						if (mDatas.get(i).getDeviceId().equals(deviceid)) {
							mDatas.get(i).setStatus(status);
						}
					}
				}
				if (status.equals("1")) {
					for (int i = 0; i < mDatas.size(); i++) {
						if (mDatas.get(i).getDeviceId().equals(deviceid)) {
							mDatas.get(i).setStatus(status);
						}
					}
				}
				// Only the last outstanding reply builds the tree and dismisses the dialog, so
				// this happens once per getDeviceStatus round.
				if (deviceStatusIndex == 0) {
					showAdapter();
					mProgressDialog.dismiss();
				}
			}
		}

		@Override
		protected void succeed(String jObject, String msg) {
			super.succeed(jObject, msg);
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// Each known tag has its own branch and any other tag is ignored; the factory is only
			// used by the branches that parse with DOM.
			if (msg.equals(GETUSERGROUPS_MSG)) {
				mProgressDialog.dismiss();
				if (jObject != null) {
					try {
						DocumentBuilder db = factory.newDocumentBuilder();
						InputSource is = new InputSource();
						is.setCharacterStream(new StringReader(jObject));
						Document doc = db.parse(is);
						Element root = doc.getDocumentElement();
						UserGroupRsp groupRsp = null;
						String groups = root.getAttribute("groups");
						// A groups value of "0" clears the cached video login, so the next opening
						// logs in again, then closes the screen.
						if (groups.equals("0")) {
							CacheData.videologinInfo = null;
							ZRDUtils.alert(DeviceTreeActivity.this,
									ActivityUtil.MsgDuration.SHORT,
											"监控登陆信息失效，请重新打开监控");
							finish();
							return;
						}
						NodeList nodelist = root.getChildNodes();
						// Each groupid child replaces the one before, so the last groupid in the
						// reply is the one used for the device request.
						for (int i = 0; i < nodelist.getLength(); i++) {
							Node element = nodelist.item(i);
							if (element.getNodeName().equals("groupid")) {
								groupRsp = new UserGroupRsp();
								groupRsp.setGroupid(element.getTextContent());
							}
						}
						if (groupRsp == null) {
							ZRDUtils
									.alert(
											DeviceTreeActivity.this,
											ActivityUtil.MsgDuration.SHORT,
													R.string.dt_get_user_group_fail);
							return;
						}
						getGetCuGetFile(groupRsp);
					} catch (Exception e) {
						e.printStackTrace();
						ZRDUtils
								.alert(
										DeviceTreeActivity.this,
										ActivityUtil.MsgDuration.SHORT,
												R.string.dt_get_now_user_group_fail);
					}
				}
			} else if (msg.equals(GETCUGETFILE_MSG)) {
				mProgressDialog.dismiss();
				if (jObject == null || jObject.equals("")) {
					ZRDUtils
							.alert(DeviceTreeActivity.this, ActivityUtil.MsgDuration.SHORT,
									R.string.dt_get_device_list_fail);
					return;
				}

				org.dom4j.Document document = null;
				try {
					document = DocumentHelper.parseText(jObject);
				} catch (DocumentException e) {
					e.printStackTrace();
					ZRDUtils
							.alert(DeviceTreeActivity.this, ActivityUtil.MsgDuration.SHORT,
									R.string.dt_get_device_list_fail);
					return;
				}
				org.dom4j.Element root = document.getRootElement();
				// listNodes appends to mDatas; if nothing was added, no status round starts and
				// the tree stays empty, since the dialog is already dismissed.
				listNodes(root);
				if (mDatas == null || mDatas.size() <= 0) {
					return;
				}
				getDeviceStatus(mDatas);

			} else if (msg.equals(START_REAL_PLAY_VIDEO)) {
				if (jObject != null) {
					try {
						DocumentBuilder db = factory.newDocumentBuilder();
						InputSource is = new InputSource();
						is.setCharacterStream(new StringReader(jObject));
						Document doc = db.parse(is);
						Element root = doc.getDocumentElement();
						videoRsp = new RequestVideoRsp();
						videoRsp.setUrl(root.getAttribute("url"));
						videoRsp.setToken(root.getAttribute("token"));
						videoRsp.setSession(root.getAttribute("session"));
						// The play address is the url attribute with the token appended as a query
						// value: url U and token T give U?token=T.
						String url = videoRsp.getUrl() + "?token="
								+ videoRsp.getToken();
						RealStartPlay(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else if (msg.equals(SWITCH_REAL_PLAY_VIDEO)) {
				if (jObject != null) {
					try {
						// The old session's stop was acknowledged, so its player is stopped and
						// released before startVideoPlay requests the newly chosen channel; this
						// keeps at most one handle open.
						if (handle != 0) {
							ClientCore.StopPlay(handle);
							ClientCore.DestroyHandle(handle);
							handle = 0;
						}
						startVideoPlay();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.equals(STOP_REAL_PLAY_VIDEO)) {
				if (jObject != null) {
					try {
						if (handle != 0) {
							ClientCore.StopPlay(handle);
							ClientCore.DestroyHandle(handle);
							handle = 0;
						}
						// On this path the heartbeat is stopped and the screen closed only after
						// the server answers the stop request.
						stopService(heartbeat_intent);
						DeviceTreeActivity.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mProvider = WelvinexProviderImp.getmProvider();
		// heartbeat_intent must exist before initVideoData runs, because with a cached login
		// getVideo runs at once and starts the service with it.
		heartbeat_intent = new Intent(getApplicationContext(),
				HartBeatThread.class);
		heartbeat_intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		initVideoData();
		setContentView(R.layout.activity_main);
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initVideoData() {
		// Credentials are taken only when both the video user name and password are non-empty;
		// otherwise the login is posted with empty values, as in id=0&username=&password=.
		if (CacheData.loginInfo != null
				&& !CacheData.loginInfo.getVideoPassword().equals("")
				&& !CacheData.loginInfo.getVideoUserName().equals("")) {
			userName = CacheData.loginInfo.getVideoUserName();
			passWord = CacheData.loginInfo.getVideoPassword();
		}
		if (CacheData.videologinInfo != null) {
			getVideo();
		} else {
			String pathURL = ZRDApplication.getInstance().getRequestFactory(
					"cuLogin");
			String params = "id=" + 0 + "&username=" + userName + "&password="
					+ passWord;
			HttpURLConnectionUtils mIERUtils = new HttpURLConnectionUtils(
					loginhandler, getApplicationContext());
			mIERUtils.post(pathURL, params, "0", "0",
					"cuLogin");
		}
	}

	private void getVideo() {
		// ClientCore is initialised here, before any handle can be created, and onDestroy
		// uninitialises it.
		startService(heartbeat_intent);
		ClientCore.Initialize(new GlobalObserver() {
			@Override
			public void OnGlobalEvent(int code, String content) {
				LogUtils.i(TAG, code + ":" + content);
			}
		});
		getCuGetUserGroups();
	}

	private void initView() {
		LogUtils.i(TAG, "initView() ");
		mTree = (ListView) findViewById(R.id.id_tree);
		refresh = (TextView) findViewById(R.id.refresh);
		refresh.bringToFront();
		refresh.setOnClickListener(this);
		FrameLayout video_container = (FrameLayout) findViewById(R.id.video_container);
		video_container.bringToFront();
		backBtn = (LinearLayout) findViewById(R.id.back);
		backBtn.bringToFront();
		backBtn.setOnClickListener(this);

		// The video view is built in code and added to glLayout; playerObserver draws into it, and
		// RealStartPlay passes playerObserver to each new handle.
		glSurfaceview = new VideoViewEx(this);
		playerObserver = new PlayImpl();
		playerObserver.setVideoViewEx(glSurfaceview);
		LinearLayout glLayout = (LinearLayout) findViewById(R.id.glLayout);
		glLayout.addView(glSurfaceview);
	}

	/**
	 * 获取用户组列表
	 */
	private void getCuGetUserGroups() {
		try {
			// The dialog is dismissed by the GETUSERGROUPS_MSG branch of handler.
			mProgressDialog = CustomProgress.show(this, "获取用户组信息...", true, null);
			StringBuilder URL = mProvider.getUserGroups(
					CacheData.videologinInfo.getId(), "cuGetUserGroups");
			HttpURLConnectionUtils mIERUtils = new HttpURLConnectionUtils(
					handler, GETUSERGROUPS_MSG, getApplicationContext());
			mIERUtils.get(URL.toString(), CacheData.videologinInfo.getSession(),
					CacheData.videologinInfo.getId(), "cuGetUserGroups");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取设备列表
	 */
	protected void getGetCuGetFile(UserGroupRsp groupRsp) {
		try {
			// The dialog is replaced by the status dialog in getDeviceStatus once the device file
			// has been read.
			mProgressDialog = CustomProgress.show(this, "获取通道信息...", true, null);
			StringBuilder URL = mProvider.getCuGetFile(
					CacheData.videologinInfo.getId(), "1",
					groupRsp.getGroupid(), "cuGetFile");
			HttpURLConnectionUtils mIERUtils = new HttpURLConnectionUtils(
					handler, GETCUGETFILE_MSG, getApplicationContext());
			mIERUtils.get(URL.toString(), CacheData.videologinInfo.getSession(),
					CacheData.videologinInfo.getId(), "cuGetFile");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取设备在线状态
	 */

	protected void getDeviceStatus(List<FileBean> devices) {
		try {

			mProgressDialog = CustomProgress.show(this, "获取设备状态...", true, null);
			// The count is reset each round, and a device with an empty id gets no request; the
			// device id goes along with each post so the reply can find its entries.
			this.deviceStatusIndex = 0;
			StringBuilder URL = mProvider.getCuGetDeviceStatus("cuGetDeviceStatus");
			for (int i = 0; i < devices.size(); i++) {
				if (TextUtils.isEmpty(devices.get(i).getDeviceId())) {
					continue;
				} else {
					deviceStatusIndex++;
					String params = "type=1&id=" + devices.get(i).getDeviceId();
					HttpURLConnectionUtils mIERUtils = new HttpURLConnectionUtils(
							handler, GETDEVICE_STATUS, getApplicationContext());
					mIERUtils.post(URL.toString(), params, CacheData.videologinInfo.getSession(),
							CacheData.videologinInfo.getId(),
							"cuGetDeviceStatus", devices.get(i).getDeviceId());
				}
			}
			// If no request was sent, no reply will ever come, so the tree is built and the dialog
			// closed here.
			if (deviceStatusIndex == 0) {
				showAdapter();
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	protected void switchRealPlayVideo() {
		try {
			// Uses the same endpoint and body as stopRealPlayVideo; only the reply tag differs,
			// and that tag makes the reply start the next video.
			StringBuilder URL = mProvider.stopRealPlay("cuStopVideo");
			String params = "session=" + videoRsp.getSession();
			HttpURLConnectionUtils mIERUtils = new HttpURLConnectionUtils(
					handler, SWITCH_REAL_PLAY_VIDEO, getApplicationContext());
			mIERUtils.post(URL.toString(), params, CacheData.videologinInfo.getSession(),
					CacheData.videologinInfo.getId(), "cuStopVideo");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void stopRealPlayVideo() {
		try {
			StringBuilder URL = mProvider.stopRealPlay("cuStopVideo");
			String params = "session=" + videoRsp.getSession();
			HttpURLConnectionUtils mIERUtils = new HttpURLConnectionUtils(
					handler, STOP_REAL_PLAY_VIDEO, getApplicationContext());
			mIERUtils.post(URL.toString(), params, CacheData.videologinInfo.getSession(),
					CacheData.videologinInfo.getId(), "cuStopVideo");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void startVideoPlay() {
		String url = ZRDApplication.getInstance().getRequestFactory(
				"cuRequestVideo");
		// For example, deviceId "d1" and chnnelId "2" give cameraid=d1$2&type=1&streamtype=2.
		String params = "cameraid=" + deviceId + "$" + chnnelId + "&type=" + 1
				+ "&streamtype=" + streamingtype;
		HttpURLConnectionUtils mIERUtils = new HttpURLConnectionUtils(handler,
				START_REAL_PLAY_VIDEO, getApplicationContext());
		mIERUtils.post(url, params, CacheData.videologinInfo.getSession(),
				CacheData.videologinInfo.getId(), "cuRequestVideo");
	}

	/**
	 * Walks the device XML depth first and appends one FileBean per element, except the
	 * Organization root and Alarmout elements. For example, Organization > Group id g1 > Device id
	 * d1 > Channel id c1 num 1 gives Group pid "0", Device pid g1, and Channel pid d1 with device
	 * id d1 and channel 1.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void listNodes(org.dom4j.Element node) {
		if (!"Organization".equals(node.getName())) {
			if ("Organization".equals(node.getParent().getName())) {
				node.addAttribute("pid", "0");
			} else {
				String nodepid = node.getParent().attributeValue("id");
				node.addAttribute("pid", nodepid);
			}
			String deviceid = "";
			String chnnelnum = "";
			// Only Channel elements get a device id (their parent's id) and a channel number;
			// other entries keep empty strings.
			if ("Channel".equals(node.getName())) {
				node.addAttribute("isChannel", "1");
				deviceid = node.getParent().attributeValue("id");
				chnnelnum = node.attributeValue("num");
			} else {
				node.addAttribute("isChannel", "0");
			}

			String s = "";
			if ("Device".equals(node.getName())
					|| "Channel".equals(node.getName())) {
				s = node.attributeValue("title");
			} else {
				s = node.attributeValue("name");
			}

			// An Alarmout element adds no entry, but the loop below still walks its children, and
			// they take its id as their pid.
			if (!"Alarmout".equals(node.getName())) {
				mDatas.add(new FileBean(node.attributeValue("id"), node
						.attributeValue("pid"), s, deviceid, chnnelnum, ""));
			}
		}
		for (Iterator iter = node.elementIterator(); iter.hasNext();) {
			org.dom4j.Element e = (org.dom4j.Element) iter.next();
			listNodes(e);
		}
	}

	@SuppressWarnings("deprecation")
	protected void RealStartPlay(String url) {
		ZRDUtils.print("--------------> playerObserver Video Url = " + url
				+ ",handle = " + handle);
		// The new handle is keyed by deviceId and reports frames to playerObserver; it overwrites
		// handle, which the switch, stop and destroy paths later release.
		handle = ClientCore.CreateHandle(deviceId, 0, playerObserver, 0);
		ZRDUtils.print("--------------> playerObserver create handle = "
				+ handle);
		ClientCore.StartRealPlay(handle, url, 40000);
	}

	private void showAdapter() {
		try {
			// A new adapter is built over the same mDatas on every call, so a status refresh
			// redraws the tree with the updated statuses.
			mAdapter = new SimpleTreeAdapter<FileBean>(mTree, this, mDatas, 2);
			mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
				@Override
				public void onClick(com.zhy.tree.bean.Node node, int position) {
					// A node with status "2" gets an alert and no selection; any other node is
					// highlighted, and only a leaf starts video.
					if (node.getStatus().equals("2")) {
						ZRDUtils.alert(DeviceTreeActivity.this,
								ActivityUtil.MsgDuration.SHORT, "该监控通道已离线");
					} else {
						mAdapter.setSelectItem(position);
						mAdapter.notifyDataSetChanged();
						if (node.isLeaf()) {
							try {
								LogUtils
										.i(getString(R.string.dt_deviceId)
												+ node.getDeviceId()
												+ getString(R.string.dt_channelId)
												+ node.getChannelid());
								// The channel number is reduced by one before it is sent, so num
								// "3" becomes chnnelId "2"; a non-numeric number raises
								// NumberFormatException, which is caught, and nothing plays.
								int chnnelid = Integer.valueOf(
										node.getChannelid()).intValue() - 1;
								deviceId = node.getDeviceId();
								chnnelId = chnnelid + "";

								if (videoRsp != null) {
									switchRealPlayVideo();
								} else {
									startVideoPlay();
								}

							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
			mTree.setAdapter(mAdapter);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handle is destroyed without a stop call, and ClientCore is uninitialised, pairing
		// with Initialize in getVideo.
		stopService(heartbeat_intent);
		if (handle != 0) {
			ClientCore.DestroyHandle(handle);
			handle = 0;
		}
		ClientCore.UnInitialize();
	}

	@Override
	public void onBackPressed() {
		stopService(heartbeat_intent);
		// The stop request is sent, but super.onBackPressed finishes the screen without waiting
		// for its reply.
		if (handle != 0) {
			stopRealPlayVideo();
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			stopService(heartbeat_intent);
			// With a player open, finishing is left to the STOP_REAL_PLAY_VIDEO reply; without
			// one, the screen closes at once.
			if (handle != 0) {
				stopRealPlayVideo();
			} else {
				finish();
			}
			break;
		case R.id.refresh:
			// Refresh only re-queries statuses for the devices already in mDatas; it does not
			// fetch the device list again.
			getDeviceStatus(mDatas);
			break;

		}
	}

}
