/*
 * Data holder for one push message: its type, read status, title, body, timestamp, an optional
 * image with its placement flag, and an event id and content. Every field, including type, status
 * and time, is a String. Checks against the codes in the field comments must therefore compare
 * strings, for example "0".equals(status).
 */
package com.lordanix.pet.push.model;

import java.io.Serializable;

/**
 * 推送消息
 */
public class PushMessage implements Serializable {

	private String type;	// 0、5系统 1-3公告 4物流 -1活动
	private String status;	// "0"未读
	private String title;
	private String content;
	/**
	 * The yyyyMMddHHmmss format is fixed-width with the largest unit first, so two such strings
	 * compared as text sort in time order.
	 */
	private String time;	// yyyyMMddHHmmss
	private String imageUrl;
	private String imageState;	// "0"图片在上
	private String eventId;
	private String eventContent;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageState() {
		return imageState;
	}

	public void setImageState(String imageState) {
		this.imageState = imageState;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEventContent() {
		return eventContent;
	}

	public void setEventContent(String eventContent) {
		this.eventContent = eventContent;
	}
}
