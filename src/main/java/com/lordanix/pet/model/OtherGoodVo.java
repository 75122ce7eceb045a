/*
 * Summary of one other deal listed with a service; OutputGoodsDetailVo keeps these in otherItems.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 服务详情中的其它团购
 */
public class OtherGoodVo implements Serializable {

	private String id;
	private String storeId;
	private String name;
	/**
	 * Both prices are nullable Doubles, so either may be null when the response omits it and must
	 * be checked before unboxing.
	 */
	private Double shopPrice;
	private Double marketPrice;
	/**
	 * Because reservation is a String code, test it with "0".equals(reservation), which also
	 * returns false for null.
	 */
	private String reservation;	// "0"为需预约
	private int saleNum;	// 已售

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getShopPrice() {
		return shopPrice;
	}

	public void setShopPrice(Double shopPrice) {
		this.shopPrice = shopPrice;
	}

	public Double getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(Double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getReservation() {
		return reservation;
	}

	public void setReservation(String reservation) {
		this.reservation = reservation;
	}

	public int getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(int saleNum) {
		this.saleNum = saleNum;
	}
}
