/*
 * Holds one string, the consumption verification code for an order, with a getter and setter.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 订单的消费验证码
 */
public class VerifyCode implements Serializable {

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
