/*
 * Bundles a begin/count window with a distance and a latitude and longitude pair for a
 * location-based post query; toString emits all five as JSON.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 附近博客列表的输入参数
 */
public class InputBlogsByLocationVo {
	// 起始条数
	private int begin;
	// 条数
	private int count;
	// 距离
	private int distance;
	// 纬度
	private double latitude;
	// 经度
	private double longitude;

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

	/**
	 * A primitive int, so an unset distance is written as 0 instead of being left out.
	 */
	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	/**
	 * Latitude and longitude are primitives, so an instance built without a location still writes
	 * 0 and 0 rather than omitting them.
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

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
