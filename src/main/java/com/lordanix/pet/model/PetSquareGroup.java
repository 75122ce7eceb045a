/*
 * Groups TopicInfo items under a named group whose id is a GroupIdEnum constant, while TopicInfo
 * records its group as a plain String type.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 宠物广场话题分组
 */
public class PetSquareGroup {

	private GroupIdEnum id;
	private String name;
	private List<TopicInfo> childList;

	public GroupIdEnum getId() {
		return id;
	}

	public void setId(GroupIdEnum id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<TopicInfo> getChildList() {
		return childList;
	}

	public void setChildList(List<TopicInfo> childList) {
		this.childList = childList;
	}
}
