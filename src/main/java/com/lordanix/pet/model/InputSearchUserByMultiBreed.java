/*
 * Holds a begin and count window, an active-day span and several breed ids for finding users by
 * breed; toString writes them as fastjson JSON.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 按宠物品种找用户的输入参数
 */
public class InputSearchUserByMultiBreed {
	// 起始条数
	private int begin;
	// 条数
	private int count;
	// 活跃天数
	private int day;
	// 品种id
	private Long[] breedId;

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

	public void setDay(int day) {
		this.day = day;
	}

	/**
	 * The array is kept as passed, not copied, and becomes a JSON array such as [3,7]; a null
	 * array is left out.
	 */
	public Long[] getBreedId() {
		return breedId;
	}

	public void setBreedId(Long[] breedId) {
		this.breedId = breedId;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
