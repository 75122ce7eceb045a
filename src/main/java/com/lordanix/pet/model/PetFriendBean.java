/*
 * Plain bean for one friend entry: image, nickname, address distance, pet name, sex type and an
 * isFoucus relation value. All of them are strings and are set only through setters.
 */
package com.lordanix.pet.model;

public class PetFriendBean {
	private String img;
	private String nickName;
	/**
	 * A String, so the distance arrives already formatted, and nothing here parses or compares it.
	 */
	private String addressDistance;
	private String petName;
	private String sexType;
	/**
	 * Unlike the boolean flags in similar beans, this relation is a String, so callers compare its
	 * text.
	 */
	private String isFoucus;// 关系
	
	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAddressDistance() {
		return addressDistance;
	}

	public void setAddressDistance(String addressDistance) {
		this.addressDistance = addressDistance;
	}

	public String getPetName() {
		return petName;
	}

	public void setPetName(String petName) {
		this.petName = petName;
	}

	public String getSexType() {
		return sexType;
	}

	public void setSexType(String sexType) {
		this.sexType = sexType;
	}

	public String getIsFoucus() {
		return isFoucus;
	}

	public void setIsFoucus(String isFoucus) {
		this.isFoucus = isFoucus;
	}

}
