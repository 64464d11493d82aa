/*
 * A video-platform user group, carrying only its group id.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

/**
 * 视频平台用户组
 */
public class UserGroupRsp implements Serializable {

	private static final long serialVersionUID = 1L;

	private String groupid;

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

}
