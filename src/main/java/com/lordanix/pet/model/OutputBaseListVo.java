/*
 * Generic response adding a list of T under datas to the inherited flag and msg; datas is null,
 * not empty, when the JSON has no such field.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 返回一个列表的结果，用TypeReference<OutputBaseListVo<T>>解析
 */
public class OutputBaseListVo<T> extends OutputBaseVo {

	private static final long serialVersionUID = 1L;

	// 列表数据
	private List<T> datas;

	public List<T> getDatas() {
		return datas;
	}

	public void setDatas(List<T> datas) {
		this.datas = datas;
	}
}
