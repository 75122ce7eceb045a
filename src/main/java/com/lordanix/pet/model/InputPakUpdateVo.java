package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 检查版本更新的输入参数
 */
public class InputPakUpdateVo {
	// 客户端类型
	private String clientType;
	// 当前版本号
	private int pakId;

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public int getPakId() {
		return pakId;
	}

	public void setPakId(int pakId) {
		this.pakId = pakId;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
