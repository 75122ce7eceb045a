/*
 * Pairs the old and the new password as strings for changing either password; toString writes them
 * as JSON and omits any left null.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 修改登录密码、支付密码的输入参数
 */
public class InputResetPasswordVo {
	// 原密码
	private String oldPwd;
	// 新密码
	private String newPwd;

	public String getOldPwd() {
		return oldPwd;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
