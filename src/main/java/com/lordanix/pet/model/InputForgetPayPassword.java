/*
 * Collects a phone number, an SMS code and a new pay password as strings; toString writes them as
 * fastjson JSON.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 找回支付密码的输入参数
 */
public class InputForgetPayPassword {
	// 手机号
	private String userName;
	// 验证码
	private String captcha;
	// 新支付密码
	private String userPwd;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	/**
	 * The key follows the getter, so the new pay password is written as userPwd, not as newPwd the
	 * way the login reset writes it.
	 */
	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
