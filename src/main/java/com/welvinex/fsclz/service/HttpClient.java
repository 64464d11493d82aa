/*
 * Runs GET requests for business endpoints off the main thread and reports the outcome to an
 * OnResponseListener on the main thread. getRequest checks connectivity first and then queues a
 * task with ConnectionManager; that task calls request and reports back through didComplete.
 * request opens the connection, reads the body with read and parses it as one JSONObject. The
 * catches in request send IOException, JSONException and RuntimeException to failure, which posts
 * the message to the main thread just as success is posted.
 */
package com.welvinex.fsclz.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welvinex.fsclz.utils.CommonUtils;
import com.welvinex.fsclz.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 业务接口的 GET 请求：在工作线程上请求，回复按 JSON 解析后在主线程交给 OnResponseListener
 */
public class HttpClient {
	private static final String TAG = HttpClient.class.getSimpleName();
	/**
	 * 无网络时交给 failure 的提示。调用方用 == 比较，这里必须保持为同一个常量字符串。
	 */
	public static final String NET_ERROR = "网络连接失败，请检查网络！！";
	/**
	 * In milliseconds; used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	public static void getRequest(Context context, final String url, final OnResponseListener listener) {
		if (!CommonUtils.isAvailable(context)) {
			// Reported through the main looper like every other outcome, so the callback comes
			// later even when getRequest is called on the main thread.
			failure(listener, NET_ERROR);
			return;
		}
		final ConnectionManager manager = ConnectionManager.getInstance(context);
		manager.push(new Runnable() {
			@Override
			public void run() {
				try {
					request(url, listener);
				} finally {
					// In finally so ConnectionManager hears that the task ended even if request
					// throws; this is the same Runnable that was pushed.
					manager.didComplete(this);
				}
			}
		}, 0);
	}

	private static void request(String url, final OnResponseListener listener) {
		HttpURLConnection conn = null;
		try {
			LogUtils.d(TAG, "GET " + url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			int code = conn.getResponseCode();
			// Any status but 200, even another 2xx such as 204, goes to failure with the code in
			// the message.
			if (code != HttpURLConnection.HTTP_OK) {
				failure(listener, "服务器返回错误：" + code);
				return;
			}
			// The whole body must be a JSON object; a top-level array or plain text throws
			// JSONException.
			final JSONObject json = new JSONObject(read(conn.getInputStream()));
			// Parsing stays on the worker thread; only the callback is posted.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.success(json);
				}
			});
		} catch (IOException e) {
			LogUtils.e(TAG, "request " + url + " failed: " + e);
			failure(listener, "服务器连接失败：" + e.getMessage());
		} catch (JSONException e) {
			LogUtils.e(TAG, "bad reply from " + url + ": " + e);
			failure(listener, "数据解析失败");
		} catch (RuntimeException e) {
			// 如地址不合法，同样交给 failure，调用方总能收到回调
			LogUtils.e(TAG, "request " + url + " failed: " + e);
			failure(listener, "请求失败：" + e.getMessage());
		} finally {
			if (conn != null) {
				// Runs on success, on a non-200 return and after each caught error.
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0) {
				// Bytes are collected first and decoded as UTF-8 once at the end, so a multi-byte
				// character split across two 4096-byte reads still decodes correctly.
				out.write(buf, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private static void failure(final OnResponseListener listener, final String message) {
		// A Handler on the main looper lets this be called from any thread, including the worker
		// thread in request.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.failure(message);
			}
		});
	}
}
