/*
 * Request for the child tags of a parent tag; parentId is a primitive long, so it is sent as 0
 * when never set.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 话题标签的输入参数
 */
public class InputTopicTagsVo {
	// 上级标签id
	private long parentId;

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
