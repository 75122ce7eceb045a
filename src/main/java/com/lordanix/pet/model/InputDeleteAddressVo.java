/*
 * Wraps a single address id string; toString returns its JSON form, which is {} until the id is
 * set.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 删除收货地址的输入参数
 */
public class InputDeleteAddressVo {
	// 地址id
	private String addressId;

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
