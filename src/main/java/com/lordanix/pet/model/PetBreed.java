/*
 * Models a pet breed and also serves as the request for a breed list, in which only parentId is
 * filled.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;

/**
 * 宠物品种；也用作品种列表请求（parentId："1"猫 "2"狗）
 */
public class PetBreed implements Serializable {

	/**
	 * The parent appears twice with different types: parentId as a String on requests and pbreedId
	 * as a long on breed entries, so convert one side before comparing them.
	 */
	private String parentId;	// 请求的父品种
	private int breedId;
	private String breedName;
	private String img;
	private long pbreedId;	// 父品种，1猫 2狗

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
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

	public long getPbreedId() {
		return pbreedId;
	}

	public void setPbreedId(long pbreedId) {
		this.pbreedId = pbreedId;
	}

	/**
	 * Renders the object as a JSON string through fastjson instead of the default
	 * class-name-and-hash form.
	 */
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
