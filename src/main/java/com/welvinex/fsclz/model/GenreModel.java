/*
 * A detection object with its id, name and owning product id. Constant.DataList also uses it for
 * products, with the product code as objectid, the product name as objectname and typeid left
 * null.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

/**
 * 检测对象（objectid、objectname，typeid 为所属产品）
 */
public class GenreModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String objectid;
	private String objectname;
	private String typeid;

	public String getObjectid() {
		return objectid;
	}

	public void setObjectid(String objectid) {
		this.objectid = objectid;
	}

	public String getObjectname() {
		return objectname;
	}

	public void setObjectname(String objectname) {
		this.objectname = objectname;
	}

	public String getTypeid() {
		return typeid;
	}

	/**
	 * 查询对话框里显示的名称
	 */
	@Override
	public String toString() {
		return objectname;
	}

}
