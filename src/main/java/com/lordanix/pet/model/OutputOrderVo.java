/*
 * Returns the id of a newly placed order and the total to pay, held in fen as a long, so 12.50
 * yuan is stored as 1250.
 */
package com.lordanix.pet.model;

/**
 * 下单结果，totalPayMoney 单位为分
 */
public class OutputOrderVo extends OutputBaseVo {

	private String orderId;
	private long totalPayMoney;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public long getTotalPayMoney() {
		return totalPayMoney;
	}

	public void setTotalPayMoney(long totalPayMoney) {
		this.totalPayMoney = totalPayMoney;
	}
}
