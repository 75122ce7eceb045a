/*
 * Full view of one blog post: the author's profile, the text, a display time, picture paths,
 * counters, liked, favorite and followed flags, and nested lists of LikeItem likers and Comment
 * entries.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 微博详情
 */
public class OutputBlogDetailVo extends OutputBaseVo {

	/**
	 * Pinning the serial version keeps serialized posts readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private long blogId;
	private long userId;
	private String nickName;
	private String img;
	private String sex;
	private String petNickName;
	private String areaCode;
	private String content;
	/**
	 * friendlyTime is a preformatted display string, not a timestamp, so it cannot be sorted or
	 * recomputed here.
	 */
	private String friendlyTime;
	/**
	 * pics is null, not empty, when the response omits it, so check it before iterating.
	 */
	private List<String> pics;
	/**
	 * All four counters are ints, so a missing value reads as 0, which looks the same as a real
	 * count of zero.
	 */
	private int readCount;
	private int likeCount;
	private int commentCount;
	private int favCount;
	private boolean liked;
	private boolean favorite;
	private boolean followed;
	private List<LikeItem> likes;
	private List<Comment> comments;

	public long getBlogId() {
		return blogId;
	}

	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}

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

	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getFavCount() {
		return favCount;
	}

	public void setFavCount(int favCount) {
		this.favCount = favCount;
	}

	public boolean isLiked() {
		return liked;
	}

	/**
	 * setLiked only changes the flag; likeCount is not touched, so a like shown locally must
	 * update both.
	 */
	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public List<LikeItem> getLikes() {
		return likes;
	}

	/**
	 * The likes and comments lists are stored and returned as the same objects, so editing a
	 * returned list changes this post.
	 */
	public void setLikes(List<LikeItem> likes) {
		this.likes = likes;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}
}
