/*
 * Request for users recommended to follow, carrying only how many to return; toString gives its
 * JSON.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 推荐关注用户的输入参数
 */
public class InputUserByFollowVo {
	// 条数
	private int count;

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
