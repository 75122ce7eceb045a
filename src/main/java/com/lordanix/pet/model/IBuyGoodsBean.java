package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 商城“最爱好货”商品
 */
public class IBuyGoodsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ID;
	private String NAME;
	private String PRICE;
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

	public String getPRICE() {
		return PRICE;
	}

	public void setPRICE(String PRICE) {
		this.PRICE = PRICE;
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
