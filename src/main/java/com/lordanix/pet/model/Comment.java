/*
 * Serializable comment: the commenter's id, name, avatar, sex and area code, the comment text with
 * a friendly and a raw time, and the id, text and pictures of the blog it was left on.
 */
package com.lordanix.pet.model;

import java.io.Serializable;
import java.util.List;

/**
 * 评论
 */
public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	private long userId;
	private String nickName;
	private String img;
	private String sex;
	private String areaCode;
	private String content;
	/**
	 * friendlyTime and createTime are both strings, and nothing here converts one into the other.
	 */
	private String friendlyTime;
	private String createTime;
	/**
	 * Links the comment to its blog; a long that stays 0 when unset.
	 */
	private long blogId;
	private String bolgConnent;	// 被评论微博的内容
	private List<String> pics;	// 被评论微博的图片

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFriendlyTime() {
		return friendlyTime;
	}

	public void setFriendlyTime(String friendlyTime) {
		this.friendlyTime = friendlyTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public long getBlogId() {
		return blogId;
	}

	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}

	/**
	 * The accessors keep the field's spelling, bolgConnent, so a JSON key built from them is
	 * spelled the same way.
	 */
	public String getBolgConnent() {
		return bolgConnent;
	}

	public void setBolgConnent(String bolgConnent) {
		this.bolgConnent = bolgConnent;
	}

	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}
}
