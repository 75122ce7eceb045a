/*
 * Carries a pay password, an amount and a tuid. toString uses fastjson's getter-based output, so
 * the password text is part of the JSON whenever it is set. The two boxed Longs drop out of that
 * output while they are null.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

public class InputRewardVo {
	private String userPwd;// 支付密码
	private Long amount;// 金额
	private Long tuid;// 被打赏人的Tuid

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	public Long getTuid() {
		return tuid;
	}

	public void setTuid(Long tuid) {
		this.tuid = tuid;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
