/*
 * Pairs a blog id with a begin and count window for listing who liked that post; toString writes
 * all three as JSON, each 0 when unset.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 点赞的人列表的输入参数
 */
public class InputLikesVo {
	// 博客id
	private long blogId;
	// 起始条数
	private int begin;
	// 条数
	private int count;

	public long getBlogId() {
		return blogId;
	}

	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}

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
