/*
 * Declares no fields, so its fastjson toString yields an empty JSON object.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

public class InputChangePayPassword {
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
