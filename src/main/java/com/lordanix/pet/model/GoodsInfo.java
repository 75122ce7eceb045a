package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 查询可用优惠券时提交的商品
 */
public class GoodsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private long shopId;
	private long amount;	// 单价，分
	private int count;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
