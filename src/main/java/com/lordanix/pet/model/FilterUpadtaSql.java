/*
 * Holds one SQL statement string and nothing else.
 */
package com.lordanix.pet.model;

/**
 * 筛选数据更新语句
 */
public class FilterUpadtaSql {

	private String sqlStr;

	public String getSqlStr() {
		return sqlStr;
	}

	public void setSqlStr(String sqlStr) {
		this.sqlStr = sqlStr;
	}
}
