/*
 * Wraps the single redirectUrl string returned when a payment is started.
 */
package com.lordanix.pet.model;

/**
 * 支付下单结果，redirectUrl 为支付页面
 */
public class OutputPayVo extends OutputBaseVo {

	private String redirectUrl;

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
}
