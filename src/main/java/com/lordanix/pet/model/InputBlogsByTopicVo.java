/*
 * Pairs a begin/count window with a topic id; toString writes all three as JSON, with 0 for any
 * field left unset.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 话题下博客列表的输入参数
 */
public class InputBlogsByTopicVo {
	// 起始条数
	private int begin;
	// 条数
	private int count;
	// 话题id
	private long topicId;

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
	 * A long, so topic ids above 2147483647 still fit.
	 */
	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
