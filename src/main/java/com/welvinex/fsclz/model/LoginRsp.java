/*
 * Reply of the video-platform login. Of its six fields only id and session can be read back; the
 * rest are only written through their setters.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

/**
 * 视频平台登录应答（cuLogin 的属性与会话）
 */
public class LoginRsp implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sessionkey;
	private String time;
	private String id;
	private String expires;
	private String addr;
	private String session;

	public void setSessionkey(String sessionkey) {
		this.sessionkey = sessionkey;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

}
