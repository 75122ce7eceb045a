package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 首页 JSON 中的一项（广告、服务入口）
 */
public class HomeJsonBaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ID;
	private String NAME;
	private String IMG;
	private String EVENT_ID;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}

	public String getIMG() {
		return IMG;
	}

	public void setIMG(String IMG) {
		this.IMG = IMG;
	}

	public String getEVENT_ID() {
		return EVENT_ID;
	}

	public void setEVENT_ID(String EVENT_ID) {
		this.EVENT_ID = EVENT_ID;
	}
}
