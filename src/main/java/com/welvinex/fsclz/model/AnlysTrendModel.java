/*
 * One row of a trend analysis: an item's id and name, a yearly total and a count for each month
 * from month1 to month12.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

/**
 * 趋势分析的一行：全年合计与各月数量
 */
public class AnlysTrendModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String itemId;
	private String itemName;
	/**
	 * total is stored as received and is not computed from the monthly fields; any count never set
	 * reads 0 because the fields are primitive ints.
	 */
	private int total;
	private int month1;
	private int month2;
	private int month3;
	private int month4;
	private int month5;
	private int month6;
	private int month7;
	private int month8;
	private int month9;
	private int month10;
	private int month11;
	private int month12;

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public int getTotal() {
		return total;
	}

	public int getMonth1() {
		return month1;
	}

	public int getMonth2() {
		return month2;
	}

	public int getMonth3() {
		return month3;
	}

	public int getMonth4() {
		return month4;
	}

	public int getMonth5() {
		return month5;
	}

	public int getMonth6() {
		return month6;
	}

	public int getMonth7() {
		return month7;
	}

	public int getMonth8() {
		return month8;
	}

	public int getMonth9() {
		return month9;
	}

	public int getMonth10() {
		return month10;
	}

	public int getMonth11() {
		return month11;
	}

	public int getMonth12() {
		return month12;
	}

}
