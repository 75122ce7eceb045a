/*
 * Holds a begin and count pair for one batch of posts; toString writes both as JSON, and each is 0
 * when never set.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 关注的人的博客列表的输入参数
 */
public class InputBlogsByFollowsVo {
	// 起始条数
	private int begin;
	// 条数
	private int count;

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

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
