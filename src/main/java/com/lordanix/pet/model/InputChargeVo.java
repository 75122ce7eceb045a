/*
 * Holds one top-up amount in cents as a long, so 1999 stands for 19.99; toString writes it as
 * JSON.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 钱包充值的输入参数
 */
public class InputChargeVo {
	// 充值金额（分）
	private long amount;

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
