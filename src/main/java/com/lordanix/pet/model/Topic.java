/*
 * Describes a topic inside a recommended category: its id, name, subject, image and the id of its
 * type, as plain bean properties.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 推荐话题分类下的话题
 */
public class Topic implements Serializable {

	/**
	 * The primitive long ids read 0 when unset, unlike RecommendTopicBean, whose topicId is a
	 * boxed Long that can be null.
	 */
	private long topicId;
	private String topicName;
	private String topicSubject;
	private String topicImag;
	private long topicTypeId;

	public long getTopicId() {
		return topicId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getTopicSubject() {
		return topicSubject;
	}

	public void setTopicSubject(String topicSubject) {
		this.topicSubject = topicSubject;
	}

	public String getTopicImag() {
		return topicImag;
	}

	public void setTopicImag(String topicImag) {
		this.topicImag = topicImag;
	}

	public long getTopicTypeId() {
		return topicTypeId;
	}

	public void setTopicTypeId(long topicTypeId) {
		this.topicTypeId = topicTypeId;
	}
}
