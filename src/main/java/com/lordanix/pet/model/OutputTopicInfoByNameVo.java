/*
 * Holds one topic looked up by name: its id, name, pictures string, remark, user count and a
 * followed flag.
 */
package com.lordanix.pet.model;

/**
 * 话题信息
 */
public class OutputTopicInfoByNameVo extends OutputBaseVo {

	private long id;
	private String name;
	private String pics;
	private String remark;
	/**
	 * userCount is an int and reads 0 when unset, as the primitive long id also does.
	 */
	private int userCount;
	private boolean followed;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}
}
