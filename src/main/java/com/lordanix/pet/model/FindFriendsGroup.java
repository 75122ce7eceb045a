/*
 * Group of users for the friend search: a SearchTypeEnum id, a display name and the users in the
 * group.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 找宠友的一组
 */
public class FindFriendsGroup {

	/**
	 * The id is an enum value, not a number or a string.
	 */
	private SearchTypeEnum id;
	private String name;
	private List<OutputUsersByAreaCodeVo> childList;

	public SearchTypeEnum getId() {
		return id;
	}

	public void setId(SearchTypeEnum id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<OutputUsersByAreaCodeVo> getChildList() {
		return childList;
	}

	public void setChildList(List<OutputUsersByAreaCodeVo> childList) {
		this.childList = childList;
	}
}
