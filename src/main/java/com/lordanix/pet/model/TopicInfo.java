/*
 * Holds a topic and lets Android pass it between components as a Parcelable. writeToParcel
 * flattens the fields in a fixed order, and CREATOR rebuilds an object through the private Parcel
 * constructor, which reads them back in that same order. clone gives a shallow copy, so a caller
 * can change a copy's fields without touching the original.
 */
package com.lordanix.pet.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 话题。Parcelable：PetTopicFragment把“我的话题”列表传给RecommendTopicActivity。
 * type和updateTime只用于本地缓存（t_topiclist）。
 */
public class TopicInfo implements Parcelable, Cloneable {

	private Long id;
	private String name;
	private String pics;		// 话题图片
	private String remark;		// 话题简介
	private boolean followed;	// 是否已围观
	private String type;		// 所属分组，见GroupIdEnum
	private String updateTime;

	public TopicInfo() {
	}

	private TopicInfo(Parcel in) {
		// The reads must mirror writeToParcel field by field, because adding or reordering a field
		// on one side only would shift every later value. readValue is used for id so that a null
		// Long survives the round trip.
		id = (Long) in.readValue(Long.class.getClassLoader());
		name = in.readString();
		pics = in.readString();
		remark = in.readString();
		// followed travels as the int that writeToParcel writes: 1 reads back as true and any
		// other value as false.
		followed = in.readInt() == 1;
		type = in.readString();
		updateTime = in.readString();
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild TopicInfo objects and arrays
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<TopicInfo> CREATOR = new Parcelable.Creator<TopicInfo>() {

		@Override
		public TopicInfo createFromParcel(Parcel in) {
			return new TopicInfo(in);
		}

		@Override
		public TopicInfo[] newArray(int size) {
			return new TopicInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means no file descriptors are among the flattened contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(id);
		dest.writeString(name);
		dest.writeString(pics);
		dest.writeString(remark);
		dest.writeInt(followed ? 1 : 0);
		dest.writeString(type);
		dest.writeString(updateTime);
	}

	/**
	 * 浅拷贝（字段都是不可变值）
	 */
	@Override
	public TopicInfo clone() {
		try {
			return (TopicInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			// Unreachable while the class implements Cloneable, and wrapping the exception keeps
			// clone free of a checked exception.
			throw new AssertionError(e);
		}
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
