/*
 * Paged request for merchants filtered by service category ids and pet breed ids, with an area
 * code, a query type and coordinates; toString produces the JSON body.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 按服务查询商家列表的输入参数
 */
public class InputShopListByServiceVo {
	// 地区编码
	private String areaCode;
	// 起始条数
	private int begin;
	// 条数
	private int count;
	// 查询类型
	private int queryType;
	// 纬度
	private double latitude;
	// 经度
	private double longitude;
	// 服务分类id
	private List<Long> goodsTypeIds;
	// 宠物品种id
	private List<Long> petBreedIds;

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public int getBegin() {
		return begin;
	}

	/**
	 * begin counts records, not pages, so paging in steps of 10 moves it forward by 10 each
	 * request.
	 */
	public void setBegin(int begin) {
		this.begin = begin;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getQueryType() {
		return queryType;
	}

	public void setQueryType(int queryType) {
		this.queryType = queryType;
	}

	public double getLatitude() {
		return latitude;
	}

	/**
	 * Latitude and longitude are primitive doubles, so when never set they are still sent as 0.0
	 * instead of being left out.
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public List<Long> getGoodsTypeIds() {
		return goodsTypeIds;
	}

	/**
	 * The id lists are stored as given, not copied; under fastjson defaults a null list is
	 * omitted, while an empty list is sent as [].
	 */
	public void setGoodsTypeIds(List<Long> goodsTypeIds) {
		this.goodsTypeIds = goodsTypeIds;
	}

	public List<Long> getPetBreedIds() {
		return petBreedIds;
	}

	public void setPetBreedIds(List<Long> petBreedIds) {
		this.petBreedIds = petBreedIds;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
