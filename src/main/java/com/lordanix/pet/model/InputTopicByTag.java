/*
 * Paged request for the topics under one tag, serialized to JSON by toString.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 按标签查询话题的输入参数
 */
public class InputTopicByTag {
	// 标签id
	private String tagId;
	// 起始条数
	private int begin;
	// 条数
	private int count;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public int getBegin() {
		return begin;
	}

	/**
	 * begin and count are ints, so both are always sent, as 0 if never set, while a null tagId is
	 * omitted.
	 */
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
