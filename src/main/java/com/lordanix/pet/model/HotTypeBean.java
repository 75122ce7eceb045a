package com.lordanix.pet.model;

import java.util.List;

/**
 * 宠物品种列表
 */
public class HotTypeBean extends OutputBaseVo {

	private List<PetBreed> datas;

	public List<PetBreed> getDatas() {
		return datas;
	}

	public void setDatas(List<PetBreed> datas) {
		this.datas = datas;
	}
}
