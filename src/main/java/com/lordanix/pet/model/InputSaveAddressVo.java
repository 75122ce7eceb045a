/*
 * Holds one shipping address to save, with its recipient, contact number, location details and
 * default flag, all as strings; toString writes the ones that are set as fastjson JSON.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 保存收货地址的输入参数
 */
public class InputSaveAddressVo {
	// 地址id，新增时为空
	private String id;
	// 收货人
	private String name;
	// 手机号
	private String terminalId;
	// 详细地址
	private String address;
	// 邮编
	private String zipCode;
	// 地区编码
	private String countryId;
	// 是否默认地址，1是 0否
	private String isDefault;

	/**
	 * While the id is null its key is absent from the JSON, rather than present as an empty value.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	/**
	 * fastjson derives the key isDefault from getIsDefault, and the flag goes out as the string
	 * "1" or "0", not as a boolean.
	 */
	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
