/*
 * A sample with its id, name and owning product id, read-only through getters.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

/**
 * 样品（sampleid、samplename，typeid 为所属产品）
 */
public class SamplesModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sampleid;
	private String samplename;
	private String typeid;

	public String getSampleid() {
		return sampleid;
	}

	public String getSamplename() {
		return samplename;
	}

	public String getTypeid() {
		return typeid;
	}

}
