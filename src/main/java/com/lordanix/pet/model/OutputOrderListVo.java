/*
 * Represents one entry of an order list: the order id, amount, creation time, pay status, an int
 * status and the goods in the order, all as plain bean properties.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 订单列表项
 */
public class OutputOrderListVo extends OutputBaseVo {

	/**
	 * Pins the serialization version id so it stays the same when fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String orderId;
	private double amount;
	private String createTime;
	private String payStatus;
	/**
	 * An int here, whereas the detail view keeps its status as a String.
	 */
	private int status;
	/**
	 * Named goodInfos here but goodsInfos in OutputOrderDetailVo, although both hold GoodInOrder
	 * lists.
	 */
	private List<GoodInOrder> goodInfos;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<GoodInOrder> getGoodInfos() {
		return goodInfos;
	}

	public void setGoodInfos(List<GoodInOrder> goodInfos) {
		this.goodInfos = goodInfos;
	}
}
