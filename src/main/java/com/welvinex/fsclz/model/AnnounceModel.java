/*
 * An announcement or message made of title, theme, department, creation date and content, all kept
 * as strings.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

/**
 * 公告/消息
 */
public class AnnounceModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String theme;
	private String deptName;
	private String createdate;
	private String content;
	private String contentFont;

	public String getTitle() {
		return title;
	}

	public String getTheme() {
		return theme;
	}

	/**
	 * theme is the only field with a setter, so it alone can be changed once the object is filled.
	 */
	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getContent() {
		return content;
	}

	public String getContentFont() {
		return contentFont;
	}

}
