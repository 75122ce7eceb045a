/*
 * Describes an order to submit: who places it, where it ships, invoice details, the creating
 * source, and a list of OrderGoods entries. toString hands the whole object to fastjson, list
 * included, so the goods come out as a JSON array nested inside the order. Any string left null is
 * omitted from that output.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 提交订单的输入参数
 */
public class InputOrderVo {
	// 用户id
	private String userId;
	// 收货地址id
	private String addressId;
	// 订单类型
	private String orderType;
	// 备注
	private String remark;
	// 是否要发票，0不要 1要
	private String invoiceType;
	// 发票内容
	private String invoiceContent;
	// 发票抬头
	private String invoiceSubject;
	// 下单来源，1为android
	private String createSource;
	// 订单商品
	private List<OrderGoods> orderGoodsList;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Stored as a string, so the flag is written as "0" or "1" in quotes rather than as a number.
	 */
	public String getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public String getInvoiceContent() {
		return invoiceContent;
	}

	public void setInvoiceContent(String invoiceContent) {
		this.invoiceContent = invoiceContent;
	}

	public String getInvoiceSubject() {
		return invoiceSubject;
	}

	public void setInvoiceSubject(String invoiceSubject) {
		this.invoiceSubject = invoiceSubject;
	}

	public String getCreateSource() {
		return createSource;
	}

	public void setCreateSource(String createSource) {
		this.createSource = createSource;
	}

	public List<OrderGoods> getOrderGoodsList() {
		return orderGoodsList;
	}

	/**
	 * The list is stored by reference, so entries added to the caller's list after this call still
	 * appear in the JSON; a null list is omitted, and an empty one is written as [].
	 */
	public void setOrderGoodsList(List<OrderGoods> orderGoodsList) {
		this.orderGoodsList = orderGoodsList;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
