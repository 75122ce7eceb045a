/*
 * Groups the string settings for one goods block (the "more" text, flag, event id and id, floor
 * number, view type, floor image and type name) with one GoodsModel reference. Each is reached
 * through a plain getter and setter.
 */
package com.lordanix.pet.model;

public class NormalGoodsModel {
	private String moreStr;
	private String moreFlag;
	private String moreEventId;
	private String moreId;
	/**
	 * Floor number and view type are strings, so ordering or branching on them numerically needs
	 * parsing first; as text, "10" sorts before "9".
	 */
	private String floorNum;
	private String viewType;
	/**
	 * Stored and returned as the same reference, so changes made through the returned object show
	 * up in this holder too.
	 */
	private GoodsModel goodsModel;
	private String floorIdImg;
	private String floorTypeName;

	public String getMoreStr() {
		return moreStr;
	}

	public void setMoreStr(String moreStr) {
		this.moreStr = moreStr;
	}

	public String getMoreFlag() {
		return moreFlag;
	}

	public void setMoreFlag(String moreFlag) {
		this.moreFlag = moreFlag;
	}

	public String getMoreEventId() {
		return moreEventId;
	}

	public void setMoreEventId(String moreEventId) {
		this.moreEventId = moreEventId;
	}

	public String getMoreId() {
		return moreId;
	}

	public void setMoreId(String moreId) {
		this.moreId = moreId;
	}

	public String getFloorNum() {
		return floorNum;
	}

	public void setFloorNum(String floorNum) {
		this.floorNum = floorNum;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	public GoodsModel getGoodsModel() {
		return goodsModel;
	}

	public void setGoodsModel(GoodsModel goodsModel) {
		this.goodsModel = goodsModel;
	}

	public String getFloorIdImg() {
		return floorIdImg;
	}

	public void setFloorIdImg(String floorIdImg) {
		this.floorIdImg = floorIdImg;
	}

	public String getFloorTypeName() {
		return floorTypeName;
	}

	public void setFloorTypeName(String floorTypeName) {
		this.floorTypeName = floorTypeName;
	}

}
