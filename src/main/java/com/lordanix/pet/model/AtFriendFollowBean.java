/*
 * Serializable record of one user who can be @-mentioned: the user id, nickname, avatar and sex,
 * pet nickname and breed, and three letter fields.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 可@的好友，letters/shortLetters/sortLetter 供拼音排序和搜索
 */
public class AtFriendFollowBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The user id is a long, while ids in AreaBean and ADModel are strings.
	 */
	private long userId;
	private String nickName;
	private String img;
	private String sex;
	private String petNickName;
	private String petBreed;
	/**
	 * letters, shortLetters and sortLetter are separate strings that nothing here derives from the
	 * nickname, so whoever builds the bean must fill all three.
	 */
	private String letters;
	private String shortLetters;
	/**
	 * Single sort key, kept apart from the two search fields above.
	 */
	private String sortLetter;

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

	public String getLetters() {
		return letters;
	}

	public void setLetters(String letters) {
		this.letters = letters;
	}

	public String getShortLetters() {
		return shortLetters;
	}

	public void setShortLetters(String shortLetters) {
		this.shortLetters = shortLetters;
	}

	public String getSortLetter() {
		return sortLetter;
	}

	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}
}
