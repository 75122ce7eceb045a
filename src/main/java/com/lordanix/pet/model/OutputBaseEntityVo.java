/*
 * Generic response that adds one payload, obj of type T, to the inherited flag and msg; obj is
 * null when none is sent.
 */
package com.lordanix.pet.model;

/**
 * 返回单个对象的结果，用TypeReference<OutputBaseEntityVo<T>>解析
 */
public class OutputBaseEntityVo<T> extends OutputBaseVo {

	private static final long serialVersionUID = 1L;

	// 返回的对象
	private T obj;

	public T getObj() {
		return obj;
	}

	public void setObj(T obj) {
		this.obj = obj;
	}
}
