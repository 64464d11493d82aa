/*
 * Reply to a video request from the video platform, holding a stream url, a token and a session,
 * each readable and settable.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

/**
 * 视频平台请求视频的应答
 */
public class RequestVideoRsp implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String token;
	private String session;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

}
