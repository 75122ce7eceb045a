/*
 * Collects the text, place, coordinates and picture list of a new post, and toString turns them
 * into fastjson JSON. fastjson names each key after a getter, so renaming a getter changes the key
 * in the stored text. Reading that text back needs the implicit no-argument constructor and the
 * matching setters, so a setter that is renamed or removed leaves its field unfilled when the
 * object is rebuilt.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 发布博客的输入参数，发送前也以JSON存入发送任务
 */
public class InputBlogVo {
	// 博客内容
	private String content;
	// 发布地址
	private String address;
	// 地区编码
	private String areaCode;
	// 纬度
	private double gpsLatitude;
	// 经度
	private double gpsLongitude;
	// 图片（本地路径或上传后的地址）
	private List<String> pics;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	/**
	 * The list is held by reference, not copied, so later changes to the caller's list show up
	 * here; a null list is left out of the JSON, while an empty one is written as [].
	 */
	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
