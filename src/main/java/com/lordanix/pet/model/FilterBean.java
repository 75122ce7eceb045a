/*
 * Serializable filter option with an id, a name, images for the normal and pressed states, and an
 * optional list of child options of the same type.
 */
package com.lordanix.pet.model;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选项（区域、分类、排序），childList 为二级列表
 */
public class FilterBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String normalImage;
	private String pressedImage;
	/**
	 * Null for an option with no second level; FilterSortInfo leaves it null for any item beyond
	 * the length of its child array ids.
	 */
	private List<FilterBean> childList;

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

	public String getNormalImage() {
		return normalImage;
	}

	public void setNormalImage(String normalImage) {
		this.normalImage = normalImage;
	}

	public String getPressedImage() {
		return pressedImage;
	}

	public void setPressedImage(String pressedImage) {
		this.pressedImage = pressedImage;
	}

	public List<FilterBean> getChildList() {
		return childList;
	}

	public void setChildList(List<FilterBean> childList) {
		this.childList = childList;
	}
}
