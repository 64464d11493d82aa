// Stand-in for afinal's AjaxCallBack: the hooks FinalHttp calls on the main thread for one request.
package net.tsz.afinal.http;

import android.util.Log;

/**
 * 请求的回调。各方法默认不做任何事（onFailure 只记日志），调用方按需覆盖。
 */
public abstract class AjaxCallBack<T> {

	/** 请求发出之前 */
	public void onStart() {
	}

	/** 上传进度：count 为请求体总字节数，current 为已写出的字节数 */
	public void onLoading(long count, long current) {
	}

	/** 服务器回复 2xx，t 为回复正文 */
	public void onSuccess(T t) {
	}

	/** 连接或读写出错（errorNo 为 0），或服务器回复非 2xx（errorNo 为状态码） */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// afinal's default onFailure does nothing; this stub logs a warning.
		Log.w("AjaxCallBack", "request failed: " + errorNo + " " + strMsg, t);
	}
}
