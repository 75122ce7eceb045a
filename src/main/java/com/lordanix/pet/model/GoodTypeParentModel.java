package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;
import java.util.List;

/**
 * 商品分类数据，toString 为缓存用的 JSON
 */
public class GoodTypeParentModel extends OutputBaseVo {

	private String updateTime;
	private List<GoodTypeModel> data;

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public List<GoodTypeModel> getData() {
		return data;
	}

	public void setData(List<GoodTypeModel> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
