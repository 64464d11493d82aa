package com.welvinex.fsclz.service;

import com.welvinex.fsclz.model.LoginModel;
import com.welvinex.fsclz.model.LoginRsp;

/**
 * 登录后在内存中保存的数据
 */
public class CacheData {
	/** 业务系统登录的用户信息，登录成功后填入 */
	public static LoginModel loginInfo;
	/** 视频平台的登录信息（cuLogin 的结果），离开设备树或登录过期时清空 */
	public static LoginRsp videologinInfo;
}
