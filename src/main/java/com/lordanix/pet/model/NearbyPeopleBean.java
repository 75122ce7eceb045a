/*
 * Response holding a list of OutputUsersByAreaCodeVo user entries under datas, together with the
 * inherited flag and msg.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 用户列表返回（附近的人、同城、同品种、搜索等）
 */
public class NearbyPeopleBean extends OutputBaseVo {

	private List<OutputUsersByAreaCodeVo> datas;

	public List<OutputUsersByAreaCodeVo> getDatas() {
		return datas;
	}

	public void setDatas(List<OutputUsersByAreaCodeVo> datas) {
		this.datas = datas;
	}
}
