/*
 * Request that looks up a topic by its name; the single field is serialized to JSON by toString.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 按名称查询话题的输入参数
 */
public class InputTopicInfoByNameVo {
	// 话题名称
	private String topicName;

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
