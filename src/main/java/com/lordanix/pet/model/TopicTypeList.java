/*
 * Response for recommended topics that carries the category list and the topic list side by side,
 * plus an update time kept as a string. The two lists are separate, and nothing in this class
 * links a topic to its category.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 推荐话题分类返回：分类和各分类下的话题
 */
public class TopicTypeList extends OutputBaseVo {

	private String updateTime;
	private List<TopicType> topicTypeList;
	private List<Topic> topicList;

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public List<TopicType> getTopicTypeList() {
		return topicTypeList;
	}

	public void setTopicTypeList(List<TopicType> topicTypeList) {
		this.topicTypeList = topicTypeList;
	}

	public List<Topic> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<Topic> topicList) {
		this.topicList = topicList;
	}
}
