/*
 * Lists three people-search groups, each with its own label.
 */
package com.lordanix.pet.model;

/**
 * 找人页面的分组类型
 */
public enum SearchTypeEnum {
	SEARCH("搜索"),			// 搜索栏
	NEARBY("附近的人"),		// 附近的人
	SAMETYPE("同品种的人");	// 同品种或热门品种的人

	private String name;

	private SearchTypeEnum(String name) {
		this.name = name;
	}

	/**
	 * Returns the label given to the constructor, unlike name(), which returns the constant's
	 * identifier such as NEARBY.
	 */
	public String getName() {
		return name;
	}
}
