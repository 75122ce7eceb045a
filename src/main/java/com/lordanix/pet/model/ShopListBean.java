/*
 * Describes a shop in a shop list: id, name, image, address and distance, as plain bean
 * properties.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 商家列表中的商家
 */
public class ShopListBean implements Serializable {

	private String id;
	private String name;
	private String img;	// 商家图片
	private String address;
	/**
	 * The field and its accessors are all spelled dintance, so the bean property is dintance, and
	 * renaming any one of them changes what bean-based mapping reads or writes.
	 */
	private double dintance;	// 距离

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getDintance() {
		return dintance;
	}

	public void setDintance(double dintance) {
		this.dintance = dintance;
	}
}
