/*
 * Response wrapper that adds the topic label list, as TopicTypeModel items named datas, to the
 * inherited OutputBaseVo fields.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 话题标签列表返回
 */
public class TopicTypeBean extends OutputBaseVo {

	private List<TopicTypeModel> datas;

	public List<TopicTypeModel> getDatas() {
		return datas;
	}

	public void setDatas(List<TopicTypeModel> datas) {
		this.datas = datas;
	}
}
