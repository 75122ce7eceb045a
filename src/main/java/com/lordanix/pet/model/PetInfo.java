/*
 * Holds one of a user's pets: its id, nickname, sex, breed id, breed name and image, as plain bean
 * properties.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 用户的一只宠物
 */
public class PetInfo implements Serializable {

	private long id;
	private String nickName;
	/**
	 * A primitive int, so an unset sex reads 0, which matches neither coded value.
	 */
	private int sex;	// 1母 2公
	/**
	 * An int here, while OutputUsersByAreaCodeVo holds breedId as a long.
	 */
	private int breedId;
	private String breedName;
	private String img;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getBreedId() {
		return breedId;
	}

	public void setBreedId(int breedId) {
		this.breedId = breedId;
	}

	public String getBreedName() {
		return breedName;
	}

	public void setBreedName(String breedName) {
		this.breedName = breedName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
