/*
 * Groups PetTypeModel entries under a name and a sortLetters value for a letter-indexed breed
 * list.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 按首字母分组的宠物品种
 */
public class PetTypeSelectSortModel {

	private String name;
	private String sortLetters;
	private List<PetTypeModel> mChild;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	/**
	 * The accessor names getmChild and setmChild keep the lowercase m right after get and set.
	 */
	public List<PetTypeModel> getmChild() {
		return mChild;
	}

	public void setmChild(List<PetTypeModel> mChild) {
		this.mChild = mChild;
	}
}
