/*
 * One report row: item name, result, status and detection date, all kept as the strings received,
 * with no parsing of the date.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

/**
 * 统计报表的一行
 */
public class StatisticReportModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String itemName;
	private String result;
	private String status;
	private String detectdate;

	public String getItemName() {
		return itemName;
	}

	public String getResult() {
		return result;
	}

	public String getStatus() {
		return status;
	}

	public String getDetectdate() {
		return detectdate;
	}

}
