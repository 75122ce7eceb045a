/*
 * Describes one order in detail: its status, total amount, creation time, delivery contact and
 * address, a remark, and three lists for the goods, the payments and the verify codes of the
 * order. Units are mixed, since this amount is in yuan while each Payment holds its amount in fen.
 * Any comparison must therefore scale one side by 100: 12.5 yuan is 1250 fen.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 订单详情，金额单位为元
 */
public class OutputOrderDetailVo extends OutputBaseVo {

	/**
	 * Status is a String here, while OutputOrderListVo keeps its status as an int.
	 */
	private String status;
	private double amount;
	private String createTime;
	private String deliveryName;
	private String deliveryPhone;
	private String address;
	private String remark;
	/**
	 * The setters store the lists as given, with no copy, and each list stays null until it is
	 * set.
	 */
	private List<GoodInOrder> goodsInfos;
	private List<Payment> payments;
	private List<VerifyCode> verifyCodeInfos;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}

	public String getDeliveryPhone() {
		return deliveryPhone;
	}

	public void setDeliveryPhone(String deliveryPhone) {
		this.deliveryPhone = deliveryPhone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<GoodInOrder> getGoodsInfos() {
		return goodsInfos;
	}

	public void setGoodsInfos(List<GoodInOrder> goodsInfos) {
		this.goodsInfos = goodsInfos;
	}

	public List<Payment> getPayments() {
		return payments;
	}

	public void setPayments(List<Payment> payments) {
		this.payments = payments;
	}

	public List<VerifyCode> getVerifyCodeInfos() {
		return verifyCodeInfos;
	}

	public void setVerifyCodeInfos(List<VerifyCode> verifyCodeInfos) {
		this.verifyCodeInfos = verifyCodeInfos;
	}
}
