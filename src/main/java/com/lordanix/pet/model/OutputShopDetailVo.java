/*
 * Describes one shop: name, image, opening time, bus line, star rating, address, phone, map
 * coordinates, and the services it offers as a list of OutputGoodsVo items. Every value except the
 * list is a String, so the rating and both coordinates must be parsed before any arithmetic.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 商铺详情
 */
public class OutputShopDetailVo extends OutputBaseVo {

	private String name;
	private String imagePath;
	private String openTime;
	private String busLine;
	private String star;
	private String address;
	private String phone;
	/**
	 * Coordinates are kept as two strings, with latitude declared first here while Shop declares
	 * longitude first, so pair them by field name rather than by position.
	 */
	private String mapDim;	// 纬度
	private String mapLong;	// 经度
	/**
	 * Stored as given by the setter and null until set.
	 */
	private List<OutputGoodsVo> services;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getBusLine() {
		return busLine;
	}

	public void setBusLine(String busLine) {
		this.busLine = busLine;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMapDim() {
		return mapDim;
	}

	public void setMapDim(String mapDim) {
		this.mapDim = mapDim;
	}

	public String getMapLong() {
		return mapLong;
	}

	public void setMapLong(String mapLong) {
		this.mapLong = mapLong;
	}

	public List<OutputGoodsVo> getServices() {
		return services;
	}

	public void setServices(List<OutputGoodsVo> services) {
		this.services = services;
	}
}
