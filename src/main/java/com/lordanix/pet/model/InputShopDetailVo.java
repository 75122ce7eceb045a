/*
 * Request parameters for one merchant's details; toString serializes the single shop id to JSON
 * with fastjson.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 商家详情的输入参数
 */
public class InputShopDetailVo {
	// 商家id
	private String shopId;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
