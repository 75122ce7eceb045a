/*
 * Response wrapper that adds the hot topic list, as HotTopicBean items named datas, to the fields
 * inherited from OutputBaseVo.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 热门话题返回
 */
public class TopicListModel extends OutputBaseVo {

	private List<HotTopicBean> datas;

	public List<HotTopicBean> getDatas() {
		return datas;
	}

	public void setDatas(List<HotTopicBean> datas) {
		this.datas = datas;
	}
}
