/*
 * Returns a topic's name, a blog count kept as a String, and the list of BlogModel entries in
 * datas.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 话题详情返回：话题名、参与数和动态列表
 */
public class TopicDetailListBean extends OutputBaseVo {

	private String topicName;
	/**
	 * A String count that is set on its own and not derived from the size of datas.
	 */
	private String blogCount;
	private List<BlogModel> datas;

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getBlogCount() {
		return blogCount;
	}

	public void setBlogCount(String blogCount) {
		this.blogCount = blogCount;
	}

	public List<BlogModel> getDatas() {
		return datas;
	}

	public void setDatas(List<BlogModel> datas) {
		this.datas = datas;
	}
}
