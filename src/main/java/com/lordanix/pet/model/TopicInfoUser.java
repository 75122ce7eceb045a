/*
 * A plain data holder for one user in a topic's watcher list: profile fields, distance, whether
 * they are followed, and their pet's name, breed and sex. exchangeBean copies every field into an
 * OutputUsersByAreaCodeVo so the same user can be handled by code written for that type.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 话题围观人群中的一个用户
 */
public class TopicInfoUser implements Serializable {

	private long userId;
	private String nickName;
	private String img;	// 头像
	private String sex;	// "1"女
	private String areaCode;
	private double distance;	// 距离，0时显示所在城市
	private boolean followed;	// 是否已关注
	private String petNickName;
	private String petBreed;
	private int petSex;	// 1母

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

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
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

	public int getPetSex() {
		return petSex;
	}

	public void setPetSex(int petSex) {
		this.petSex = petSex;
	}

	/**
	 * 转成NearbyMemberAdapter显示用的用户数据
	 */
	public OutputUsersByAreaCodeVo exchangeBean() {
		// Each field is copied one at a time, so a field added to this class reaches the result
		// only if a matching setter call is added here. The result is a new object, so later
		// setter calls on this holder do not change it.
		OutputUsersByAreaCodeVo vo = new OutputUsersByAreaCodeVo();
		vo.setUserId(userId);
		vo.setNickName(nickName);
		vo.setImg(img);
		vo.setSex(sex);
		vo.setAreaCode(areaCode);
		vo.setDistance(distance);
		vo.setFollowed(followed);
		vo.setPetNickName(petNickName);
		vo.setPetBreed(petBreed);
		vo.setPetSex(petSex);
		return vo;
	}
}
