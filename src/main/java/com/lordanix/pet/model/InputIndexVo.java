/*
 * Carries an area code, a breed and the update time of local data for the home or channel request;
 * toString writes the non-null ones as JSON.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 首页、频道数据的输入参数
 */
public class InputIndexVo {
	// 地区编码
	private String areaCode;
	// 宠物品种
	private String breed;
	// 本地数据的更新时间
	private String updateTime;

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getBreed() {
		return breed;
	}

	public void setBreed(String breed) {
		this.breed = breed;
	}

	/**
	 * Kept as a string, so its format is whatever the caller supplies.
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
