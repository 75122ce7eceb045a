/*
 * Wraps one user id string; toString gives its JSON form, which is {} while the id is null.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 查询收货地址列表的输入参数
 */
public class InputAddressVo {
	// 用户id
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
