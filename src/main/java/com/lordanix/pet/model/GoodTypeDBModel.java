/*
 * Plain row of the goods category table: id, image, level, parent id, name and pet type, with p_id
 * and pet_type named as the columns are.
 */
package com.lordanix.pet.model;

/**
 * 商品分类（t_goods_categroy 表一行）
 */
public class GoodTypeDBModel {

	private int id;
	private String img;
	private int level;
	private String name;
	/**
	 * p_id is an int, so a row with no parent set reads as 0.
	 */
	private int p_id;
	private String pet_type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getP_id() {
		return p_id;
	}

	public void setP_id(int p_id) {
		this.p_id = p_id;
	}

	public String getPet_type() {
		return pet_type;
	}

	public void setPet_type(String pet_type) {
		this.pet_type = pet_type;
	}
}
