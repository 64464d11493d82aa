/*
 * A message type as an id and a display name, read-only through getters.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

/**
 * 消息类型
 */
public class MessageTypeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String typeid;
	private String typename;

	public String getTypeid() {
		return typeid;
	}

	public String getTypename() {
		return typename;
	}

}
