/*
 * Bundles a position, a page number and size, and an optional user id for a nearby-user search;
 * toString renders them as JSON via fastjson.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 附近的人的输入参数
 */
public class InputFindNearByUsersVo {
	// 纬度
	private double latitude;
	// 经度
	private double longitude;
	// 页码
	private int page;
	// 每页条数
	private int pageSize;
	// 当前用户id，不设置时不发送
	private Long userId;

	/**
	 * The coordinates are primitives and are always written, so an unset position serializes as 0
	 * and 0.
	 */
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * A boxed Long, unlike the other fields: while it is null, userId is dropped from the JSON
	 * rather than written as 0.
	 */
	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
