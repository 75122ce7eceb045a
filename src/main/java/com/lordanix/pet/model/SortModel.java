/*
 * Groups CityModel entries under a name, and the accessors getmChild and setmChild keep the
 * lowercase m.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 按定位区域分组的城市
 */
public class SortModel {

	private String name;
	private List<CityModel> mChild;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityModel> getmChild() {
		return mChild;
	}

	public void setmChild(List<CityModel> mChild) {
		this.mChild = mChild;
	}
}
