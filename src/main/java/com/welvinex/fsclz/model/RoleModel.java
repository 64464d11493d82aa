/*
 * One role of the user. LoginActivity parses the list from the roles field of the login reply and
 * passes it to RoleDAOImpl to save.
 */
package com.welvinex.fsclz.model;

import java.io.Serializable;

/**
 * 用户角色（roleType、subId）
 */
public class RoleModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String roleType;
	private String subId;

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

}
