/*
 * Returns a page of ShopListBean entries in data together with totalCount, a separate long that is
 * not computed from the list's size.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 商铺列表
 */
public class OutputShopListVo extends OutputBaseVo {

	private long totalCount;
	private List<ShopListBean> data;

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public List<ShopListBean> getData() {
		return data;
	}

	public void setData(List<ShopListBean> data) {
		this.data = data;
	}
}
