/*
 * Describes the shop a product or service belongs to: shop id, sale id, name, address, phone,
 * image path and map coordinates, all as Strings.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 商品或服务所属商家
 */
public class Shop implements Serializable {

	/**
	 * shopId and saleId are both Strings here, while ShopListBean names its identifier just id.
	 */
	private String shopId;
	private String saleId;
	private String name;
	private String address;
	private String phone;
	private String imagePath;
	/**
	 * Longitude is declared before latitude here, the reverse of OutputShopDetailVo, so build
	 * coordinate pairs by field name. Both values must be parsed, for example with
	 * Double.parseDouble, before use.
	 */
	private String mapLong;	// 经度
	private String mapDim;	// 纬度

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getSaleId() {
		return saleId;
	}

	public void setSaleId(String saleId) {
		this.saleId = saleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getMapLong() {
		return mapLong;
	}

	public void setMapLong(String mapLong) {
		this.mapLong = mapLong;
	}

	public String getMapDim() {
		return mapDim;
	}

	public void setMapDim(String mapDim) {
		this.mapDim = mapDim;
	}
}
