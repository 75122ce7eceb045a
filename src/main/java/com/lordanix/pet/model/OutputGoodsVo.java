/*
 * List item for a product or service with its store, name, one image, prices, sales, stock,
 * distance, booking flag and type, plus a nested list of the same type.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 商品/服务列表项，价格单位为元
 */
public class OutputGoodsVo extends OutputBaseVo {

	/**
	 * Pinning the serial version keeps serialized items readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String storeId;
	private String storeName;
	private String name;
	private String image;
	private Double shopPrice;
	private Double marketPrice;
	private int saleNum;
	private int storeNum;	// 库存
	/**
	 * The distance is a nullable Double in meters, so 1500.0 is 1.5 km; it must be null-checked
	 * before unboxing.
	 */
	private Double distance;	// 米
	private String reservation;
	/**
	 * type is an int and reads 0 when absent; its codes are not defined in this class.
	 */
	private int type;
	/**
	 * serviceItems nests OutputGoodsVo inside OutputGoodsVo, so an item can hold further items
	 * that may hold their own; only the data limits the depth, and a null list means no children
	 * were sent.
	 */
	private List<OutputGoodsVo> serviceItems;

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

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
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

	public int getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(int saleNum) {
		this.saleNum = saleNum;
	}

	public int getStoreNum() {
		return storeNum;
	}

	public void setStoreNum(int storeNum) {
		this.storeNum = storeNum;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public String getReservation() {
		return reservation;
	}

	public void setReservation(String reservation) {
		this.reservation = reservation;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<OutputGoodsVo> getServiceItems() {
		return serviceItems;
	}

	public void setServiceItems(List<OutputGoodsVo> serviceItems) {
		this.serviceItems = serviceItems;
	}
}
