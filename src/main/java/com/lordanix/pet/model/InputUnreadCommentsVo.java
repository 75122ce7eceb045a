/*
 * Request shared by the unread-comment count and the unread-comment list; both paging fields are
 * nullable Integers, so they appear in the JSON only when set.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 未读评论数、未读评论列表的输入参数
 */
public class InputUnreadCommentsVo {
	// 起始条数，不设置时不发送
	private Integer begin;
	// 条数，不设置时不发送
	private Integer count;

	public Integer getBegin() {
		return begin;
	}

	public void setBegin(Integer begin) {
		this.begin = begin;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
