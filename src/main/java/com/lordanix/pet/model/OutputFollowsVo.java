/*
 * One followed-user entry with id, nickname, avatar, sex, area code and pet nickname; it mirrors
 * OutputFansVo without the followed flag.
 */
package com.lordanix.pet.model;

/**
 * 关注的人
 */
public class OutputFollowsVo extends OutputBaseVo {

	/**
	 * userId is a primitive long, so a missing id reads as 0 rather than null.
	 */
	private long userId;
	private String nickName;
	private String img;
	private String sex;
	private String areaCode;
	private String petNickName;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	/**
	 * sex is kept as a String here, unlike LikeItem's int petSex.
	 */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getPetNickName() {
		return petNickName;
	}

	public void setPetNickName(String petNickName) {
		this.petNickName = petNickName;
	}
}
