/*
 * Has no fields, so toString returns fastjson's rendering of an empty object.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

public class InputSendRewardVo {
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
