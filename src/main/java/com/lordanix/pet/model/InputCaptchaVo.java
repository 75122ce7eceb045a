/*
 * Carries a phone number, a code type and a verify flag for an SMS code request; toString writes
 * them as JSON through fastjson.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 获取短信验证码的输入参数
 */
public class InputCaptchaVo {
	// 手机号
	private String terminalId;
	// 验证码类型
	private int type;
	// 是否校验手机号
	private byte verify;

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Kept as a byte, so it serializes as a small number such as 0 or 1, not as true or false.
	 */
	public byte getVerify() {
		return verify;
	}

	public void setVerify(byte verify) {
		this.verify = verify;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
