package com.welvinex.fsclz.utils;

/**
 * 界面相关的公共定义
 */
public class ActivityUtil {

	/**
	 * 提示信息的显示时长：SHORT 对应 Toast.LENGTH_SHORT，LONG 对应 Toast.LENGTH_LONG
	 */
	public enum MsgDuration {
		/**
		 * In ZRDUtils.toastLength any value but LONG, including null, gives a short toast.
		 */
		SHORT, LONG
	}
}
