/*
 * Data handed to the quantity-picker dialog for one product: id, name, price, chosen quantity,
 * stock, image, note and its place in the order's goods.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 数量选择对话框的数据
 */
public class NumSelectDialogModel implements Serializable {

	private String goodId;
	private String name;
	private String price;
	/**
	 * Every field, numbers included, is a String, so num and store must be parsed before a chosen
	 * quantity can be checked against stock, for example "3" against "10".
	 */
	private String num;
	private String store;	// 库存
	private String url;	// 图片地址
	private String content;	// 备注
	private String position;	// 在订单商品中的位置

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
