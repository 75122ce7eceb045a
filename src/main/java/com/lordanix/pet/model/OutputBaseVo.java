/*
 * Base class that the response models extend: flag holds the result code and msg the text to show,
 * while subclasses add their payload fields and inherit Serializable.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 接口返回结果的基类：flag为错误编码（成功为ErrorCode.SUCCESS的"00-00"），msg为提示信息
 */
public class OutputBaseVo implements Serializable {

	private static final long serialVersionUID = 1L;

	// 错误编码
	private String flag;
	// 提示信息
	private String msg;

	/**
	 * flag is a String code, so compare it with equals, not ==.
	 */
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
