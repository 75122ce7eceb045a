/*
 * Holds a list of PostageModel entries under the uppercase field GOODS, with matching getGOODS and
 * setGOODS accessors.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 运费查询结果
 */
public class OutputPostVo extends OutputBaseVo {

	private List<PostageModel> GOODS;

	public List<PostageModel> getGOODS() {
		return GOODS;
	}

	public void setGOODS(List<PostageModel> GOODS) {
		this.GOODS = GOODS;
	}
}
