/*
 * Carries one topic id; toString writes it as JSON, so an unset id appears as 0 rather than being
 * left out.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 关注或取消关注话题的输入参数
 */
public class InputAddTopicUserInfoVo {
	// 话题id
	private long topicId;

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
