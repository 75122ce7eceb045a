/*
 * Gathers the filters, the sort option and the paging for a goods or service list query. Every
 * filter is a string, so any filter left null is omitted from the JSON that toString builds, which
 * lets a caller set only the filters it needs. pageNo and pageSize are ints and therefore always
 * appear, as 0 when unset.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 商品、服务列表的输入参数
 */
public class InputGoodsVo {
	// 类型
	private String type;
	// 分类编码
	private String categoryId;
	// 搜索关键字
	private String keyWord;
	// 地区编码
	private String areaCode;
	// 宠物品种类型
	private String breedType;
	// 坐标类型
	private String mapType;
	// 排序方式
	private String sort;
	// 页码
	private int pageNo;
	// 每页条数
	private int pageSize;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getBreedType() {
		return breedType;
	}

	public void setBreedType(String breedType) {
		this.breedType = breedType;
	}

	public String getMapType() {
		return mapType;
	}

	public void setMapType(String mapType) {
		this.mapType = mapType;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	/**
	 * Paging here uses a page number and size, unlike the begin and count windows in the post and
	 * topic queries.
	 */
	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
