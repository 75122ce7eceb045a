/*
 * Holds a begin/count window and an optional user id for a per-user post list; toString renders it
 * as fastjson JSON.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 用户博客列表的输入参数
 */
public class InputBlogsByUserVo {
	// 起始条数
	private int begin;
	// 条数
	private int count;
	// 用户id，不设置时不发送
	private Long userId;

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

	/**
	 * A boxed Long: while it is null, fastjson leaves userId out of the toString output, whereas
	 * begin and count always appear.
	 */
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
