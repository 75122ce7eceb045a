/*
 * One wallet income or expense entry with type, time, direction and amount, all boxed so that any
 * of them may be null.
 */
package com.lordanix.pet.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 钱包收支明细的一条记录
 */
public class MoneyDetailBean implements Serializable {

	private Integer type;	// 红包类型，见RedPacketEnum
	private Date time;	// 时间
	private Integer state;	// 收支，见ExpenditureEnum
	private Long amount;	// 金额（分）

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Long getAmount() {
		return amount;
	}

	/**
	 * The amount is in cents, so 1250 means 12.50 yuan; getAmount returns null when absent, and
	 * unboxing that throws a NullPointerException.
	 */
	public void setAmount(Long amount) {
		this.amount = amount;
	}
}
