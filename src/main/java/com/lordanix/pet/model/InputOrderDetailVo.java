/*
 * Wraps one order id string; toString yields its JSON, which is {} while the id is null.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 订单详情的输入参数
 */
public class InputOrderDetailVo {
	// 订单id
	private String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
