/*
 * Gathers the profile fields, a phone binding with its code and password, and three third-party
 * account ids in one object used for profile edits and account binding. Every field is a String,
 * so toString writes only the fields that were set; an instance that fills nickName alone
 * serializes to a single key.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 修改用户资料、绑定账号的输入参数
 */
public class InputModifyUserVo {
	// 昵称
	private String nickName;
	// 性别
	private String sex;
	// 地区编码
	private String areaCode;
	// 头像（Base64）
	private String img;
	// 手机号
	private String terminalId;
	// 验证码
	private String captcha;
	// 密码
	private String userPwd;
	// QQ账号id
	private String qqId;
	// 微信账号id
	private String wechatId;
	// 新浪微博账号id
	private String sinaweiboId;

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

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	/**
	 * Holds the picture as a Base64 string, so the JSON grows by about four characters for every
	 * three bytes of image data.
	 */
	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	/**
	 * The getters for qqId, wechatId and sinaweiboId fix the JSON keys, so renaming one changes
	 * what the request carries.
	 */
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

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
