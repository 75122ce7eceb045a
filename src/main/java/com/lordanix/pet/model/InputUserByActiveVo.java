/*
 * Paged request for active users, with the activity window in days alongside begin and count;
 * toString serializes it.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 活跃用户的输入参数
 */
public class InputUserByActiveVo {
	// 起始条数
	private int begin;
	// 条数
	private int count;
	// 活跃天数
	private int day;

	public int getBegin() {
		return begin;
	}

	public void setBegin(int begin) {
		this.begin = begin;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getDay() {
		return day;
	}

	/**
	 * All three fields are ints, so an unset day is sent as 0 rather than left out.
	 */
	public void setDay(int day) {
		this.day = day;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
