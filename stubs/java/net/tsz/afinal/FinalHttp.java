// Stand-in for afinal's FinalHttp: posts a form (url-encoded, or multipart when it holds files) on a worker thread and answers on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FinalHttp {
	private static final String CRLF = "\r\n";
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Thirty seconds here, while afinal's FinalHttp defaults to ten.
	 */
	private int timeout = 30 * 1000; // 连接与读取超时（毫秒）

	/** 连接与读取的超时（毫秒） */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * POST 表单到 url。onStart 在发出前调用，之后是 onLoading（上传进度）和 onSuccess（回复正文，String）
	 * 或 onFailure 之一，都在主线程。
	 */
	public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			callBack.onStart();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onStart();
				}
			});
		}
		// Each call starts its own thread here, so any number of requests run at once; afinal's
		// FinalHttp queues them on a fixed pool of three threads.
		new Thread(new Runnable() {
			@Override
			public void run() {
				send(url, params == null ? new AjaxParams() : params, callBack);
			}
		}, "FinalHttp").start();
	}

	@SuppressWarnings("unchecked")
	private <T> void send(String url, AjaxParams params, final AjaxCallBack<T> callBack) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			// 请求体由若干段组成：byte[] 原样写出，File 写出文件内容
			List<Object> parts = new ArrayList<Object>();
			if (params.getFileParams().isEmpty()) {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
				parts.add(form.toString().getBytes(StandardCharsets.UTF_8));
			} else {
				String boundary = "----FinalHttpBoundary" + System.nanoTime();
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
					parts.add(utf8("--" + boundary + CRLF
							+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + CRLF
							+ "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
							+ e.getValue() + CRLF));
				}
				for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
					parts.add(utf8("--" + boundary + CRLF
							+ "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
							+ e.getValue().getName() + "\"" + CRLF
							+ "Content-Type: application/octet-stream" + CRLF + CRLF));
					parts.add(e.getValue());
					parts.add(utf8(CRLF));
				}
				parts.add(utf8("--" + boundary + "--" + CRLF));
			}

			long total = 0;
			for (Object part : parts) {
				total += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
			}
			conn.setFixedLengthStreamingMode(total);
			OutputStream out = conn.getOutputStream();
			long written = 0;
			long lastReport = SystemClock.uptimeMillis();
			byte[] buf = new byte[8192];
			for (Object part : parts) {
				if (part instanceof File) {
					InputStream in = new FileInputStream((File) part);
					try {
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							written += n;
							// 大文件上传时约每秒报告一次进度
							if (SystemClock.uptimeMillis() - lastReport >= 1000) {
								lastReport = SystemClock.uptimeMillis();
								postLoading(callBack, total, written);
							}
						}
					} finally {
						in.close();
					}
				} else {
					out.write((byte[]) part);
					written += ((byte[]) part).length;
				}
			}
			out.close();
			postLoading(callBack, total, written);

			final int status = conn.getResponseCode();
			InputStream body = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			final String text = body == null ? "" : read(body);
			if (status >= 200 && status < 300) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess((T) text);
					}
				});
			} else {
				final String message = conn.getResponseMessage();
				postFailure(callBack, new IOException("HTTP " + status + " " + message), status, message);
			}
		} catch (final IOException e) {
			// Any IOException is reported at once here; afinal's FinalHttp first retries some
			// failures through its retry handler.
			postFailure(callBack, e, 0, e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void postLoading(final AjaxCallBack<?> callBack, final long count, final long current) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(count, current);
			}
		});
	}

	private void postFailure(final AjaxCallBack<?> callBack, final Throwable t, final int status, final String message) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, status, message);
			}
		});
	}

	private static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return new String(bos.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}
}
