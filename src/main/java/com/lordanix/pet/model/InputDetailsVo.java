/*
 * Has no fields, so toString asks fastjson for JSON and gets an empty object.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

public class InputDetailsVo {
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
