/*
 * Collects an order's payment choices, the coupon and wallet amounts, the pay password and the
 * totals in one object. It implements Serializable, so an instance can be carried whole between
 * screens by standard Java serialization, and toString writes the same fields as fastjson JSON.
 * All fields are Strings or longs, so the default serialization handles them without extra code.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 订单支付的输入参数，也经Intent传给支付页面
 */
public class InputPayVo implements Serializable {
	/**
	 * Declared explicitly, so deserialization does not rely on a computed identifier that would
	 * shift with any change to the class.
	 */
	private static final long serialVersionUID = 1L;

	// 订单id
	private String orderId;
	// 支付渠道
	private String payChannel;
	// 支付方式
	private String payForm;
	// 支付类型
	private String payType;
	// 支付完成后的跳转地址
	private String returnUrl;
	// 优惠券id
	private String cardId;
	// 优惠券类型，1特价 2优惠券
	private String cardType;
	// 优惠金额（分）
	private long cardAmount;
	// 钱包支付金额（分）
	private long redPack;
	// 支付密码
	private String password;
	// 订单金额（分）
	private long orderAmount;
	// 用户id
	private String userId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public String getPayForm() {
		return payForm;
	}

	public void setPayForm(String payForm) {
		this.payForm = payForm;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	/**
	 * cardType is a string code, so the JSON carries "1" or "2" as text.
	 */
	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * Whole cents in a long, as are redPack and orderAmount, so 12.50 is stored as 1250 and needs
	 * no rounding.
	 */
	public long getCardAmount() {
		return cardAmount;
	}

	public void setCardAmount(long cardAmount) {
		this.cardAmount = cardAmount;
	}

	public long getRedPack() {
		return redPack;
	}

	public void setRedPack(long redPack) {
		this.redPack = redPack;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(long orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
