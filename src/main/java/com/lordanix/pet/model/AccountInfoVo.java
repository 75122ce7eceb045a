/*
 * Serializable wallet account with a single balance stored as a long, read and written through one
 * getter and setter.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 钱包账户信息，金额以分为单位
 */
public class AccountInfoVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long amount;

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}
}
