/*
 * Records one reward: the giver's avatar and nickname, the amount and a time string.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 一条打赏红包记录
 */
public class RewardDetails implements Serializable {

	private String avatar;
	private String nickName;
	/**
	 * A boxed Long that may be null, and unboxing a null throws NullPointerException; a value of
	 * 250 here equals 2.50 yuan.
	 */
	private Long amount;	// 金额（分）
	private String time;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
