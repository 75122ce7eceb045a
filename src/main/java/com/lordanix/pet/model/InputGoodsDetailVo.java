/*
 * Carries a goods id, a module and a store id as strings, and prints them as JSON through
 * fastjson.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

public class InputGoodsDetailVo {
	private String goodId;
	private String module;
	private String storeId;

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	/**
	 * fastjson drops fields left null from its default output, so this shows only what was set.
	 */
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
