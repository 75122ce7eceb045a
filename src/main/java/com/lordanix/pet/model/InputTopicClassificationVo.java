/*
 * Request for topic categories in an area, also carrying an update time; toString serializes both
 * fields to JSON.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 话题分类的输入参数
 */
public class InputTopicClassificationVo {
	// 地区编码
	private String areaCode;
	// 更新时间
	private String updateTime;

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * The update time is passed through as plain text, with no parsing or format check here.
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
