/*
 * Carries an ordered item's id, quantity and total price.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 下单商品的id、数量和总价
 */
public class ShoppingCartGiftModel implements Serializable {

	private String id;
	/**
	 * The quantity is a String, and price is a double total rather than a per-unit price: 3 items
	 * at 4.5 yuan give a price of 13.5.
	 */
	private String num;
	private double price;	// 总价（元）

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
