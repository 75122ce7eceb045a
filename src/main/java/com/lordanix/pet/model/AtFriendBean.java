/*
 * Serializable group in the @-friend list: a type, a name for the group header and the friends
 * listed under it.
 */
package com.lordanix.pet.model;

import java.io.Serializable;
import java.util.List;

/**
 * @好友列表的一组（最近@、我的关注）
 */
public class AtFriendBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String groupName;
	/**
	 * The friends shown under this group's header; null until it is set, so readers must check
	 * before they iterate.
	 */
	private List<AtFriendFollowBean> childList;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<AtFriendFollowBean> getChildList() {
		return childList;
	}

	public void setChildList(List<AtFriendFollowBean> childList) {
		this.childList = childList;
	}
}
