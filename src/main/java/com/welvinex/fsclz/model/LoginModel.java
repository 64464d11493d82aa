/*
 * The logged-in user. LoginActivity fills it from the result field of the login reply and keeps it
 * in CacheData.loginInfo. Besides user and department ids and names, it carries the user's own
 * video-platform account.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class LoginModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid;
	private String username;
	private String deptid;
	private String deptname;
	private String videoUserName;
	private String videoPassword;

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getDeptid() {
		return deptid;
	}

	public String getDeptname() {
		return deptname;
	}

	public String getVideoUserName() {
		return videoUserName;
	}

	public String getVideoPassword() {
		return videoPassword;
	}

}
