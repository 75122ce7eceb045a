package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;
import java.util.List;

/**
 * 首页 JSON，LIST 依次为广告、服务入口；toString 为缓存用的 JSON
 */
public class HomeJsonModel extends OutputBaseVo {

	private String TIME;
	private String CITY_CODE;
	private String PARENT_CODE;
	private List<HomeJsonTypeModel> LIST;

	public String getTIME() {
		return TIME;
	}

	public void setTIME(String TIME) {
		this.TIME = TIME;
	}

	public String getCITY_CODE() {
		return CITY_CODE;
	}

	public void setCITY_CODE(String CITY_CODE) {
		this.CITY_CODE = CITY_CODE;
	}

	public String getPARENT_CODE() {
		return PARENT_CODE;
	}

	public void setPARENT_CODE(String PARENT_CODE) {
		this.PARENT_CODE = PARENT_CODE;
	}

	public List<HomeJsonTypeModel> getLIST() {
		return LIST;
	}

	public void setLIST(List<HomeJsonTypeModel> LIST) {
		this.LIST = LIST;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
