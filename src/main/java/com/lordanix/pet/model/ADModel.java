/*
 * Serializable holder for one carousel ad: two image sources, an event id, an id and a name, each
 * with a plain getter and setter.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 轮播广告。path 优先，为空时显示 IMG_PATH。
 */
public class ADModel implements Serializable {

	/**
	 * Fixed version id for Java serialization of this class.
	 */
	private static final long serialVersionUID = 1L;

	private String path;
	private String IMG_PATH;
	private String event_id;
	private String id;
	private String name;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getIMG_PATH() {
		return IMG_PATH;
	}

	public void setIMG_PATH(String IMG_PATH) {
		this.IMG_PATH = IMG_PATH;
	}

	public String getEvent_id() {
		return event_id;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
