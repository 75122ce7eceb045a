/*
 * Response wrapper that adds a list of BlogModel items to the fields it inherits from
 * OutputBaseVo.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 微博列表
 */
public class BlogListModel extends OutputBaseVo {

	private List<BlogModel> datas;

	public List<BlogModel> getDatas() {
		return datas;
	}

	public void setDatas(List<BlogModel> datas) {
		this.datas = datas;
	}
}
