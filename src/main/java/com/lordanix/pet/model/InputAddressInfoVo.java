/*
 * Carries a parent area code and a level, both strings, for an area lookup; toString writes them
 * as JSON and leaves out whichever is still null.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 查询地区列表的输入参数
 */
public class InputAddressInfoVo {
	// 上级地区编码
	private String id;
	// 地区级别
	private String level;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
