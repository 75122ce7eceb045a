/*
 * Holds one search hit: image, name, mall price, market price, sold count and a type code, all as
 * Strings.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 搜索结果
 */
public class SearchResult implements Serializable {

	private String image;
	private String name;
	/**
	 * Both prices and soldCount are Strings, so numeric sorting needs parsing first; compared as
	 * text, "9.9" sorts after "10".
	 */
	private String mallPrice;
	private String marketPrice;
	private String soldCount;
	/**
	 * The type code is a String, so match it with equals.
	 */
	private String type;	// "1"商品 "2"团购 "3"代金券

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMallPrice() {
		return mallPrice;
	}

	public void setMallPrice(String mallPrice) {
		this.mallPrice = mallPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getSoldCount() {
		return soldCount;
	}

	public void setSoldCount(String soldCount) {
		this.soldCount = soldCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
