/*
 * Pairs an SQL statement string with a city name; unlike CityModel it is not serializable.
 */
package com.lordanix.pet.model;

/**
 * 城市表更新语句
 */
public class CityUpdataModel {

	private String sqlStr;
	private String cityName;

	public String getSqlStr() {
		return sqlStr;
	}

	public void setSqlStr(String sqlStr) {
		this.sqlStr = sqlStr;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
