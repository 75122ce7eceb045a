/*
 * Request for users in the same area, given the area code and how many to return, sent as the JSON
 * from toString.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 同城用户的输入参数
 */
public class InputUsersByAreaCodeVo {
	// 地区编码
	private String areaCode;
	// 条数
	private int count;

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
