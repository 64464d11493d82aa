/*
 * Plain holder for one chart row: a name, a done count and a total. ChartAdapter shows
 * number/allnumber and sizes the bar from their ratio.
 */
package com.welvinex.fsclz.widget.lineChart;

/**
 * 横向条形图的一行：名称、完成数、总数
 */
public class HorzinonChartBean {

	private String name;
	private int number;
	private int allnumber;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getAllnumber() {
		return allnumber;
	}

	public void setAllnumber(int allnumber) {
		this.allnumber = allnumber;
	}
}
