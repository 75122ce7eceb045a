/*
 * Plain class, not serializable, holding a contact's name, phone number and sort key.
 */
package com.lordanix.pet.model;

/**
 * 手机通讯录联系人
 */
public class ContractInfo {

	private String name;
	/**
	 * Stored as given; no formatting or checking happens here.
	 */
	private String phoneNumber;
	private String nameKey;	// 姓名拼音，用于排序

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getNameKey() {
		return nameKey;
	}

	public void setNameKey(String nameKey) {
		this.nameKey = nameKey;
	}
}
