/*
 * Holds the total and finished task counts for one department, plus a value named nian, as text
 * behind plain accessors. It declares no serialVersionUID, so Java derives one from the class
 * structure and field changes alter it.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

public class TaskJsonModel implements Serializable {

	/**
	 * Both counts are Strings, and nothing checks that finishTask stays at or below totalTask; a
	 * completion ratio needs both parsed first.
	 */
	private String totalTask;
	private String finishTask;

    /**
     * Stored as given with no format check.
     */
    private String nian;
	
	private String deptName;
	/**
	 * The id is kept apart from deptName, and setting one never updates the other.
	 */
	private String deptId;
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public String getFinishTask() {
		return finishTask;
	}
	public void setFinishTask(String finishTask) {
		this.finishTask = finishTask;
	}

	public String getNian() {
		return nian;
	}
	public void setNian(String nian) {
		this.nian = nian;
	}
	public String getTotalTask() {
		return totalTask;
	}
	public void setTotalTask(String totalTask) {
		this.totalTask = totalTask;
	}
	public String getDeptId() {
		return deptId;
	}
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
	
	

}
