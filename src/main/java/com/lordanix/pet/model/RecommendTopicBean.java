/*
 * Describes a recommended topic entry that can nest, because the same class serves both as a
 * category holding further entries in childList and as a topic inside a category.
 */
package com.lordanix.pet.model;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐话题：分类（带childList）或分类下的话题
 */
public class RecommendTopicBean implements Serializable {

	/**
	 * A boxed Long that may be null, and unboxing a null into a long throws NullPointerException.
	 * Topic keeps its topicId as a primitive long.
	 */
	private Long topicId;
	private String topicName;
	private String topicImag;
	private String topicSubject;
	private boolean followed;	// 是否已围观
	/**
	 * Null until set, so code walking the tree must treat a null childList as having no children.
	 */
	private List<RecommendTopicBean> childList;

	public Long getTopicId() {
		return topicId;
	}

	public void setTopicId(Long topicId) {
		this.topicId = topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getTopicImag() {
		return topicImag;
	}

	public void setTopicImag(String topicImag) {
		this.topicImag = topicImag;
	}

	public String getTopicSubject() {
		return topicSubject;
	}

	public void setTopicSubject(String topicSubject) {
		this.topicSubject = topicSubject;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public List<RecommendTopicBean> getChildList() {
		return childList;
	}

	public void setChildList(List<RecommendTopicBean> childList) {
		this.childList = childList;
	}
}
