/*
 * Response wrapper that adds a goods list and a long total count to OutputBaseVo's fields; the
 * count is stored as given and is not taken from the list size.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 商品/服务列表
 */
public class GoodListModel extends OutputBaseVo {

	private long totalCount;
	private List<OutputGoodsVo> datas;

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public List<OutputGoodsVo> getDatas() {
		return datas;
	}

	public void setDatas(List<OutputGoodsVo> datas) {
		this.datas = datas;
	}
}
