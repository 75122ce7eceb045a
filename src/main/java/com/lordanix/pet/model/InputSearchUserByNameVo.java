/*
 * Request body for a user search by nickname: callers set the keyword and how many users to
 * return, and toString turns the object into the JSON that is sent.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 按昵称搜索用户的输入参数
 */
public class InputSearchUserByNameVo {
	// 搜索关键字
	private String userName;
	// 条数
	private int count;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
