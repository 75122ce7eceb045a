/*
 * Holds the signed-in user's session and profile in one object. It keeps the token and user id,
 * the login method and bound third-party ids, the nickname, sex, avatar and area. It also keeps
 * whether a pay password is set, the counts and the pet list. The counts are strings, so no
 * arithmetic is done on them here. containsDetails is a separate flag that the setters do not
 * update on their own, so code that fills the counts and pets must also set it. IMEI, IMSI and
 * CHANNEL are public static fields, so every caller sees and changes one shared value rather than
 * a per-user copy.
 */
package com.lordanix.pet.model;

import java.io.Serializable;
import java.util.List;

/**
 * 当前登录用户的信息，由Util.getUser()取得、Util.saveUser()保存。
 * 数量字段为字符串，界面直接显示。
 */
public class UserInfo implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	// 设备信息，作为请求头发送
	public static String IMEI = "";
	/**
	 * Being static, these belong to the class and not to any instance, so they are never written
	 * when a UserInfo is serialized. They start as empty strings until code assigns them.
	 */
	public static String IMSI = "";
	public static String CHANNEL = "";

	// 登录令牌
	private String token;
	// 用户id
	private long userId;
	// 手机号
	private String terminalId;
	// 登录方式：account、qqId、wechatId、sinaweiboId
	private String loginType;
	// 第三方登录的账号id
	private String thirdLoginID;
	// 昵称
	private String nickName;
	// 性别
	private String sex;
	// 头像地址
	private String avatar;
	// 地区编码
	private String areaCode;
	// 是否已设置支付密码
	private boolean payPwdState;
	// 是否已取得用户详情（数量、宠物）
	private boolean containsDetails;
	// 绑定的QQ账号id
	private String qqId;
	// 绑定的微信账号id
	private String wechatId;
	// 绑定的新浪微博账号id
	private String sinaweiboId;
	// 博客数
	private String blogCount;
	// 粉丝数
	private String fansCount;
	// 收藏数
	private String favoriteCount;
	// 关注数
	private String followCount;
	// 宠物列表
	private List<PetInfo> datas;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getThirdLoginID() {
		return thirdLoginID;
	}

	public void setThirdLoginID(String thirdLoginID) {
		this.thirdLoginID = thirdLoginID;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	/**
	 * A new instance reports false here and from isContainsDetails until the setters are called,
	 * because both are primitive booleans.
	 */
	public boolean isPayPwdState() {
		return payPwdState;
	}

	public void setPayPwdState(boolean payPwdState) {
		this.payPwdState = payPwdState;
	}

	public boolean isContainsDetails() {
		return containsDetails;
	}

	public void setContainsDetails(boolean containsDetails) {
		this.containsDetails = containsDetails;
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

	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen by this object. It
	 * is null until setDatas is called.
	 */
	public List<PetInfo> getDatas() {
		return datas;
	}

	/**
	 * Keeps the caller's list reference instead of copying it, so the caller and this object share
	 * one list.
	 */
	public void setDatas(List<PetInfo> datas) {
		this.datas = datas;
	}
}
