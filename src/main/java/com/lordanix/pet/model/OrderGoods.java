/*
 * One product line in an order: its identity, name, image, unit price, quantity, stock and owning
 * shop id, made Serializable.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 订单中的一种商品
 */
public class OrderGoods implements Serializable {

	private String goodsId;
	private String goodName;
	private String goodImg;
	/**
	 * The price is a double, so totals are computed in floating point and can carry rounding
	 * error; for example 3 × 0.1 gives 0.30000000000000004.
	 */
	private double goodPrice;	// 单价（元）
	private int count;
	/**
	 * goodStore is a long and count an int, so comparing them widens count; a count above
	 * goodStore asks for more than is in stock.
	 */
	private long goodStore;	// 库存
	private String shopId;	// 商家id

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public String getGoodImg() {
		return goodImg;
	}

	public void setGoodImg(String goodImg) {
		this.goodImg = goodImg;
	}

	public double getGoodPrice() {
		return goodPrice;
	}

	public void setGoodPrice(double goodPrice) {
		this.goodPrice = goodPrice;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getGoodStore() {
		return goodStore;
	}

	public void setGoodStore(long goodStore) {
		this.goodStore = goodStore;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
