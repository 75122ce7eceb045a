/*
 * Paged request for a merchant list filtered by area and keyword, with a sort option and an
 * optional location; toString renders it as JSON.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 商家列表的输入参数
 */
public class InputShopListVo {
	// 地区编码
	private String areaCode;
	// 起始条数
	private int begin;
	// 条数
	private int count;
	// 排序方式
	private String sort;
	// 搜索关键字
	private String searchKey;
	// 纬度，无定位时不发送
	private Double mapDim;
	// 经度，无定位时不发送
	private Double mapLong;

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public int getBegin() {
		return begin;
	}

	public void setBegin(int begin) {
		this.begin = begin;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public Double getMapDim() {
		return mapDim;
	}

	/**
	 * Only the boxed coordinates can be null, and fastjson skips null fields by default; begin and
	 * count are ints, so they are always written, as 0 if never set.
	 */
	public void setMapDim(Double mapDim) {
		this.mapDim = mapDim;
	}

	public Double getMapLong() {
		return mapLong;
	}

	public void setMapLong(Double mapLong) {
		this.mapLong = mapLong;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
