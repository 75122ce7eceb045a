/*
 * Wraps a list of TopicInfo items in its data property, which is null until set.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 话题列表
 */
public class OutputRecommendTopVo extends OutputBaseVo {

	private List<TopicInfo> data;

	public List<TopicInfo> getData() {
		return data;
	}

	public void setData(List<TopicInfo> data) {
		this.data = data;
	}
}
