/*
 * Groups one shop's summary (id, name, image, address, phone, rating and distance) with the
 * OutputGoodsVo services that shop offers.
 */
package com.lordanix.pet.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务列表中的商家及其服务
 */
public class ShopGoodsInfo implements Serializable {

	private String shopId;
	private String shopName;
	private String shopImg;
	private String shopAddress;
	private String shopPhone;
	/**
	 * The rating is a String while distance is a primitive double, so only distance can be sorted
	 * numerically without parsing.
	 */
	private String star;	// 评分
	/**
	 * Reads 0.0 when never set, the same as a shop at zero distance.
	 */
	private double distance;	// 距离
	/**
	 * Null until set, and the setter stores the given list itself.
	 */
	private List<OutputGoodsVo> goods;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopImg() {
		return shopImg;
	}

	public void setShopImg(String shopImg) {
		this.shopImg = shopImg;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public List<OutputGoodsVo> getGoods() {
		return goods;
	}

	public void setGoods(List<OutputGoodsVo> goods) {
		this.goods = goods;
	}
}
