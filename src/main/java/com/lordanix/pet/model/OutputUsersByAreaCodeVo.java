/*
 * Describes one person in a people list together with one pet. It holds the user id, nickname,
 * image, sex, area code and distance, then the pet's nickname, breed name, breed id and sex, and
 * whether the user is followed.
 */
package com.lordanix.pet.model;

/**
 * 宠友（附近、同城、同品种、粉丝、关注、点赞的人）
 */
public class OutputUsersByAreaCodeVo extends OutputBaseVo {

	private long userId;
	private String nickName;
	private String img;
	private String sex;
	private String areaCode;
	/**
	 * A primitive double, so an entry whose distance was never set reads 0.0, the same as an entry
	 * at zero distance.
	 */
	private double distance;
	private String petNickName;
	private String petBreed;
	private long breedId;
	/**
	 * The pet's sex is an int while the owner's sex above is a String, and PetInfo.sex is also an
	 * int.
	 */
	private int petSex;
	private boolean followed;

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

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getPetNickName() {
		return petNickName;
	}

	public void setPetNickName(String petNickName) {
		this.petNickName = petNickName;
	}

	public String getPetBreed() {
		return petBreed;
	}

	public void setPetBreed(String petBreed) {
		this.petBreed = petBreed;
	}

	public long getBreedId() {
		return breedId;
	}

	public void setBreedId(long breedId) {
		this.breedId = breedId;
	}

	public int getPetSex() {
		return petSex;
	}

	public void setPetSex(int petSex) {
		this.petSex = petSex;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}
}
