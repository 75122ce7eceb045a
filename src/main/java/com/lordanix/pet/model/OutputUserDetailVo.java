/*
 * Describes a user's profile: terminal id, sex, nickname, image, area code, four counters, two
 * flags, the ids of linked QQ, WeChat and Sina Weibo accounts, and the user's pets as PetInfo
 * items. The class has only getters and setters over OutputBaseVo, so nothing here keeps the
 * counters in step with any list.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 用户详情
 */
public class OutputUserDetailVo extends OutputBaseVo {

	private String terminalId;
	/**
	 * The user's sex is a String, while PetInfo keeps each pet's sex as an int.
	 */
	private String sex;
	private String nickName;
	private String img;
	private String areaCode;
	/**
	 * The blog, fans, favorite and follow counters are Strings, not numbers. Callers must parse
	 * them before comparing or adding, and a null or non-numeric value makes Integer.parseInt
	 * throw.
	 */
	private String blogCount;
	private String fansCount;
	private String favoriteCount;
	private String followCount;
	/**
	 * Primitive booleans, so payPwdState and followed read false when the response never set them.
	 */
	private boolean payPwdState;
	private boolean followed;
	private String qqId;
	private String wechatId;
	private String sinaweiboId;
	/**
	 * Null until set, and the setter keeps the given list without copying it.
	 */
	private List<PetInfo> petInfoList;

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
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

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getBlogCount() {
		return blogCount;
	}

	public void setBlogCount(String blogCount) {
		this.blogCount = blogCount;
	}

	public String getFansCount() {
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public String getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(String favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public String getFollowCount() {
		return followCount;
	}

	public void setFollowCount(String followCount) {
		this.followCount = followCount;
	}

	public boolean isPayPwdState() {
		return payPwdState;
	}

	public void setPayPwdState(boolean payPwdState) {
		this.payPwdState = payPwdState;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public String getQqId() {
		return qqId;
	}

	public void setQqId(String qqId) {
		this.qqId = qqId;
	}

	public String getWechatId() {
		return wechatId;
	}

	public void setWechatId(String wechatId) {
		this.wechatId = wechatId;
	}

	public String getSinaweiboId() {
		return sinaweiboId;
	}

	public void setSinaweiboId(String sinaweiboId) {
		this.sinaweiboId = sinaweiboId;
	}

	public List<PetInfo> getPetInfoList() {
		return petInfoList;
	}

	public void setPetInfoList(List<PetInfo> petInfoList) {
		this.petInfoList = petInfoList;
	}
}
