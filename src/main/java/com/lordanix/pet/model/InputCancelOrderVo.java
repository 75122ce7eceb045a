/*
 * Carries an order id and a close description, and prints them as JSON through fastjson. Both are
 * strings and stay null until set.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

public class InputCancelOrderVo {
	private String closeDescription;
	private String actOrderId;

	public String getCloseDescription() {
		return closeDescription;
	}

	public void setCloseDescription(String closeDescription) {
		this.closeDescription = closeDescription;
	}

	public String getActOrderId() {
		return actOrderId;
	}

	public void setActOrderId(String actOrderId) {
		this.actOrderId = actOrderId;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
