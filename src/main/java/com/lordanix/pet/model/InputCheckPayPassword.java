/*
 * Wraps a single pay password string; toString writes it into JSON and leaves the key out while
 * the password is null.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 校验支付密码的输入参数
 */
public class InputCheckPayPassword {
	// 支付密码
	private String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
