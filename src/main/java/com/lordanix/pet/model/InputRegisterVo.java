/*
 * Holds a phone number, password, SMS code, source and type, all strings, for registration.
 * Because fastjson leaves null fields out, a fresh instance with nothing set serializes through
 * toString to {}, which is why an unset instance gives an empty JSON object for requests that take
 * no parameters.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 注册的输入参数（也用作无参数请求的空请求体）
 */
public class InputRegisterVo {
	// 手机号
	private String userName;
	// 密码
	private String userPwd;
	// 验证码
	private String captcha;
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

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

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
