/*
 * A generic id and name pair, read-only through its getters.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

/**
 * 通用的编号/名称（复核试剂、原因、抽样环节等）
 */
public class ComModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
