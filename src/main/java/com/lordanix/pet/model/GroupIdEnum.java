package com.lordanix.pet.model;

/**
 * 话题分组。name 既是分组标题，也是本地话题表里的分组键。
 */
public enum GroupIdEnum {
	MYTOPIC("我的话题"),
	RECOMMENT("推荐的话题"),
	HOTTPIC("热门话题"),
	PUBLISHED("发布过的话题");

	private String name;

	private GroupIdEnum(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
