/*
 * Holds how many topics to return and over how many days to count them; toString writes both as
 * JSON, each 0 when unset.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 热门话题的输入参数
 */
public class InputHotTopicVo {
	// 条数
	private int count;
	// 统计天数
	private int day;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
