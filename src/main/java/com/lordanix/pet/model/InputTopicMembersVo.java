/*
 * Paged request for a topic's member list, serialized by toString.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 话题成员列表的输入参数
 */
public class InputTopicMembersVo {
	// 话题id
	private Long topicId;
	// 起始条数
	private int begin;
	// 条数
	private int count;

	public Long getTopicId() {
		return topicId;
	}

	/**
	 * topicId is a boxed Long, so a null id is omitted from the JSON, while begin and count are
	 * always written.
	 */
	public void setTopicId(Long topicId) {
		this.topicId = topicId;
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
