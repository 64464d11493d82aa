/*
 * A base Handler that turns the what codes posted by HttpURLConnectionUtils into callbacks: 0
 * start, 1 exception, 2 success, 3 timeout, 4 bitmap, 5 error text. Subclasses override start,
 * succeed, imgSucceed and failed. The base versions only show or dismiss the loading dialog when
 * progressDlg is true, so overrides should call super to keep show and dismiss paired.
 * otherHandleMessage runs after every message except the success paths that return early.
 */
package com.welvinex.fsclz.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.welvinex.fsclz.activity.DeviceTreeActivity;
import com.welvinex.fsclz.activity.R;
import com.welvinex.fsclz.utils.ActivityUtil;
import com.welvinex.fsclz.utils.LogUtils;
import com.welvinex.fsclz.utils.ZRDUtils;

/**
 * 
 * @描述：HTTP请求结果处理基类
 */

public class HttpHandler extends Handler {
	private static final String TAG = HttpHandler.class.getSimpleName();
	private Context context;
	private Activity activity;
	/**
	 * Only the boolean constructor can turn the loading dialog off.
	 */
	private boolean progressDlg = true;

	public HttpHandler(Context _context) {
		context = _context;
	}

	public HttpHandler(Context _context, boolean _progressDlg) {
		context = _context;
		progressDlg = _progressDlg;
	}

	/**
	 * An activity given here is finished when a what=5 error arrives.
	 */
	public HttpHandler(Context _context, Activity _activity) {
		context = _context;
		activity = _activity;
	}

	protected void start() {
		if (progressDlg) {
			ZRDUtils.showProgressDialog(context, R.string.dialog_loading);
		}
	}

	protected void succeed(String jObject, String msg) {
		if (progressDlg) {
			ZRDUtils.dismissProgressDialog();
		}
	}

	protected void succeed(String msg) {
		if (progressDlg) {
			ZRDUtils.dismissProgressDialog();
		}
	}
	protected void succeed(String jObject,String msg,String session) {
		if (progressDlg) {
			ZRDUtils.dismissProgressDialog();
		}
	}
	protected void imgSucceed(Bitmap bm) {
		if (progressDlg) {
			ZRDUtils.dismissProgressDialog();
		}
	}

	protected void failed(String msg) {
		if (progressDlg) {
			ZRDUtils.dismissProgressDialog();
		}
	}


	/**
	 * An empty hook that subclasses fill to handle their own what codes.
	 */
	protected void otherHandleMessage(Message msg) {

	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0: // 连接开始
			LogUtils.d(TAG, "http connection start...");
			start();
			break;
		case 1: // 连接异常
			failed("STR_SOKECT_ERROR");
			// obj is the exception caught in HttpURLConnectionUtils.run.
			Exception e = (Exception) message.obj;
			e.printStackTrace();
			LogUtils.e(TAG, "connection fail." + e.getMessage());
			LogUtils.e("服务器连接失败,未成功获取数据!");
			break;
		case 3: // 超时
			failed("STR_SOKECT_TIMEOUT");
			ZRDUtils.alert(context, ActivityUtil.MsgDuration.LONG, "登录超时");
			break;
		case 5: // 连接错误，obj为提示信息
			failed("STR_CONNECT_ERROR");
			LogUtils.e(message.obj.toString());
			ZRDUtils.alert(context, ActivityUtil.MsgDuration.LONG, message.obj.toString());
			if (activity != null) {
				if (activity instanceof DeviceTreeActivity) {
					// Leaving the device tree on this error also clears the cached video login.
					CacheData.videologinInfo = null;
				}
				activity.finish();
			}
			break;
		// resp is the four-element array built by RspHandle: body, msg, session, deviceid. A
		// non-empty deviceid gives (body, msg, deviceid). If msg and session are both empty, only
		// the body is passed. If session is set, the call is (body, session) when msg is empty and
		// (body, msg, session) otherwise. In every other case it is (body, msg). For example, msg
		// "GETDEVICE_STATUS" with deviceid "d1" calls succeed(body, "GETDEVICE_STATUS", "d1").
		case 2: // 请求成功，obj为{响应内容, msg, session, deviceid}
			String[] resp = (String[])message.obj; 
			LogUtils.d(TAG, "http connection return." +resp);
			if(resp[1].trim() ==null || resp[0].trim() == null || resp[2].trim() == null)
				break;		
			if (!resp[3].equals("")) {
				succeed(resp[0].trim(),resp[1].trim(),resp[3].trim());
				return;
			} else if (resp[1].trim().equals("") && resp[2].equals("")) {
				succeed(resp[0].trim());
				return;
			} else if(!resp[2].equals("")){
				if(resp[1].trim().equals("")){
					succeed(resp[0].trim(),resp[2].trim());
				}else{
					succeed(resp[0].trim(),resp[1].trim(),resp[2]);
				}
			}else {
				succeed(resp[0].trim(),resp[1].trim());
			}
			break;
		case 4: // 图片加载完成
			imgSucceed((Bitmap) message.obj);
			break;
		default:
			break;
		}
		// This runs for every what code, unknown ones included, after the built-in handling above.
		otherHandleMessage(message);
	}

}
