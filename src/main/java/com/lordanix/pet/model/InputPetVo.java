/*
 * Holds a pet id, nickname, breed id, sex code and Base64 picture for pet requests; toString
 * writes them as fastjson JSON.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 添加、修改、删除宠物的输入参数
 */
public class InputPetVo {
	// 宠物id
	private long petId;
	// 宠物昵称
	private String nickName;
	// 品种id
	private int breedId;
	// 性别
	private int sex;
	// 头像（Base64）
	private String img;

	/**
	 * A primitive long, so a request that never sets it still writes petId as 0.
	 */
	public long getPetId() {
		return petId;
	}

	public void setPetId(long petId) {
		this.petId = petId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getBreedId() {
		return breedId;
	}

	public void setBreedId(int breedId) {
		this.breedId = breedId;
	}

	/**
	 * Unlike the string sex in InputModifyUserVo, sex here is an int and is written as a number.
	 */
	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
