/*
 * Serializable blog entry as shown in lists: author fields, content and place, coordinates and
 * distance, pictures as strings, four counters and three flags. toString turns the whole bean into
 * JSON with fastjson, and that string is how an unsent local entry is stored, so the getters set
 * the keys of the stored text.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;
import java.util.List;

/**
 * 微博列表项。未发出的本地微博以 toString 的 JSON 存在 t_bloginfo，id/pubStatus 为本地记录的 _id 和状态。
 */
public class BlogModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Server id of the entry, a long kept apart from the int id, which the class doc ties to the
	 * local record.
	 */
	private long blogId;
	private int id;
	private int pubStatus;	// 本地微博：1 发送中，2 发送失败
	private long userId;
	private String nickName;
	private String img;
	private String sex;
	private String petNickName;
	private String content;
	private String friendlyTime;
	private String address;
	private String areaCode;
	/**
	 * Latitude and longitude are doubles that default to 0.0, so a bean without a position reads
	 * as 0,0 and not as missing.
	 */
	private double gpsLatitude;
	private double gpsLongitude;
	private double distance;
	/**
	 * Null until set, so readers must check it before counting or iterating.
	 */
	private List<String> pics;
	/**
	 * Counters are ints and the flags are booleans, so a bean built from data that lacks a key
	 * reports 0 or false for it.
	 */
	private int readCount;
	private int likeCount;
	private int commentCount;
	private int favCount;
	/**
	 * fastjson names a boolean by its isX getter, so isLiked gives the key liked and isFavorite
	 * gives favorite.
	 */
	private boolean liked;
	private boolean favorite;
	private boolean followed;

	public long getBlogId() {
		return blogId;
	}

	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPubStatus() {
		return pubStatus;
	}

	public void setPubStatus(int pubStatus) {
		this.pubStatus = pubStatus;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public double getGpsLatitude() {
		return gpsLatitude;
	}

	public void setGpsLatitude(double gpsLatitude) {
		this.gpsLatitude = gpsLatitude;
	}

	public double getGpsLongitude() {
		return gpsLongitude;
	}

	public void setGpsLongitude(double gpsLongitude) {
		this.gpsLongitude = gpsLongitude;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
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

	@Override
	public String toString() {
		// The JSON comes from the getters, so a new field with a getter adds a key to stored local
		// entries, and renaming one changes a key that strings already stored still use.
		return JSON.toJSONString(this);
	}
}
