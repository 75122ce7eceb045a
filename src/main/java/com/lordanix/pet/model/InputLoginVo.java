/*
 * Holds the account name, the password, the login type and an optional position for a login
 * request; toString renders it as fastjson JSON.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 登录的输入参数
 */
public class InputLoginVo {
	// 手机号或第三方账号id
	private String userName;
	// 密码（账号登录）
	private String userPwd;
	// 第三方登录类型
	private String loginType;
	// 纬度，无定位时不发送
	private Double latitude;
	// 经度，无定位时不发送
	private Double longitude;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	/**
	 * Boxed Double, so a missing location can be left null, which drops latitude and longitude
	 * from the JSON instead of writing 0.
	 */
	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
