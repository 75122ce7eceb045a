package com.lordanix.pet.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页 JSON 中的一个版块
 */
public class HomeJsonTypeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<HomeJsonBaseModel> DATA;

	public ArrayList<HomeJsonBaseModel> getDATA() {
		return DATA;
	}

	public void setDATA(ArrayList<HomeJsonBaseModel> DATA) {
		this.DATA = DATA;
	}
}
