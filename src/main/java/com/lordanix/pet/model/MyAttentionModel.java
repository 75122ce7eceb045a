/*
 * Response for the current user's follow list: the inherited flag and msg plus a list of
 * OutputUsersByAreaCodeVo entries.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 我的关注列表返回
 */
public class MyAttentionModel extends OutputBaseVo {

	private List<OutputUsersByAreaCodeVo> datas;

	public List<OutputUsersByAreaCodeVo> getDatas() {
		return datas;
	}

	public void setDatas(List<OutputUsersByAreaCodeVo> datas) {
		this.datas = datas;
	}
}
