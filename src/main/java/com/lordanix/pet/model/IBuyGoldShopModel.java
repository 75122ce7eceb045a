package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 商城线下商铺
 */
public class IBuyGoldShopModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String img;
	private String name;
	private String distance;
	private String address;
	private String eventId;
	private String id;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
