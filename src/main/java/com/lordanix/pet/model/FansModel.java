/*
 * Response wrapper that adds followers, as OutputUsersByAreaCodeVo items, to OutputBaseVo's
 * fields.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 粉丝列表
 */
public class FansModel extends OutputBaseVo {

	private List<OutputUsersByAreaCodeVo> datas;

	public List<OutputUsersByAreaCodeVo> getDatas() {
		return datas;
	}

	public void setDatas(List<OutputUsersByAreaCodeVo> datas) {
		this.datas = datas;
	}
}
