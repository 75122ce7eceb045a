/*
 * Response holding the newest topic posts as OutputTopicBlogVo entries in datas, plus the
 * inherited flag and msg.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 最新话题列表返回
 */
public class NewestTopicList extends OutputBaseVo {

	private List<OutputTopicBlogVo> datas;

	public List<OutputTopicBlogVo> getDatas() {
		return datas;
	}

	public void setDatas(List<OutputTopicBlogVo> datas) {
		this.datas = datas;
	}
}
