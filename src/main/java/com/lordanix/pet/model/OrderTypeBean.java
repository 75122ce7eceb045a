/*
 * One option in a drop-down list; the constructor fixes id and name, and the selection flag starts
 * false until setSelect changes it.
 */
package com.lordanix.pet.model;

/**
 * 下拉选择列表中的一项
 */
public class OrderTypeBean {

	private String id;
	private String name;
	private boolean select;	// 是否选中

	public OrderTypeBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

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

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
