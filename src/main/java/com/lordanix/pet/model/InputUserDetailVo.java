/*
 * Request for a user's profile; userId is a nullable Long, so a null id is omitted from the JSON.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 用户详情的输入参数
 */
public class InputUserDetailVo {
	// 用户id，不设置时查当前用户
	private Long userId;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
