/*
 * Serializable goods line of an order: id, name, image, price and count, all kept as strings.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 订单中的商品
 */
public class GoodInOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goodsId;
	private String goodsName;
	private String goodsImage;
	/**
	 * price and count are strings, so a line total must parse both first: "2" and "9.90" become
	 * 19.80 only after conversion to numbers.
	 */
	private String price;
	private String count;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
