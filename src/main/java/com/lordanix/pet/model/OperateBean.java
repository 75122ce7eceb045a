/*
 * One action in a post's action menu, pairing a numeric id from the codes on id with a display
 * name, both set by the constructor.
 */
package com.lordanix.pet.model;

/**
 * 动态详情中的一项操作（分享、收藏、删除、举报）
 */
public class OperateBean {

	private int id;		// 1删除 2举报 3分享 4收藏
	private String name;

	public OperateBean(int id, String name) {
		this.id = id;
		this.name = name;
	}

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
}
