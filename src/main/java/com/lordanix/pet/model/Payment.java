package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 订单的一笔支付
 */
public class Payment implements Serializable {

	/** 支付方式："cash"现金，"redpack"零钱 */
	public String currency;
	/** 金额（分） */
	public long amount;
}
