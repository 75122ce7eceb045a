/*
 * Serializable goods category node with id, name, parent name and id, level, type, pet type, a
 * selection flag and a list of child nodes of the same type.
 */
package com.lordanix.pet.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类，list 为子分类
 */
public class GoodTypeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String pName;	// 所属一级分类名
	private int fatherId;
	private int level;
	private int type;
	private String petType;
	/**
	 * The selection flag is stored on the node and defaults to false, so a node that is shared
	 * keeps its flag wherever it is shown.
	 */
	private boolean select;
	private List<GoodTypeModel> list;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The accessor is getpName, with a lower-case p, from the field name pName.
	 */
	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public int getFatherId() {
		return fatherId;
	}

	public void setFatherId(int fatherId) {
		this.fatherId = fatherId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPetType() {
		return petType;
	}

	public void setPetType(String petType) {
		this.petType = petType;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public List<GoodTypeModel> getList() {
		return list;
	}

	public void setList(List<GoodTypeModel> list) {
		this.list = list;
	}
}
