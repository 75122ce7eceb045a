/*
 * Collects the phone number, SMS code and new password for resetting a forgotten login password,
 * plus source and type markers, all as strings; toString writes the non-null ones as fastjson
 * JSON.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 找回登录密码的输入参数
 */
public class InputForgetPasswordVo {
	// 手机号
	private String userName;
	// 验证码
	private String captcha;
	// 新密码
	private String newPwd;
	// 来源
	private String source;
	// 类型
	private String type;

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

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	/**
	 * source and type are free strings that are not checked here; a null value is simply left out
	 * of the JSON.
	 */
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
