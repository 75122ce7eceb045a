/*
 * Holds three goods slots, one on the left and two stacked on the right, each with a name,
 * description, price, image, event id and id, all stored as strings. Each field has only a plain
 * getter and setter pair with no checks or defaults, so unset values read back as null. The
 * accessors use camel-case names, so the bean property names come out as leftName, rightTopPrice
 * and so on, unlike the upper-case names in the four-slot model.
 */
package com.lordanix.pet.model;

public class IBuyGoodsLeftOneModel {
	/**
	 * Left slot fields. Their event id and id accessors sit at the end of the class, after the
	 * right-hand slots.
	 */
	private String leftName;
	private String leftDesc;
	private String leftPrice;
	private String leftImg;
	private String leftEventId;
	private String leftId;
	/**
	 * Right-top slot fields, set independently of the left slot.
	 */
	private String rightTopName;
	private String rightTopDesc;
	private String rightTopPrice;
	private String rightTopImg;
	private String rightTopEventId;
	private String rightTopId;
	/**
	 * Right-bottom slot fields. No member copies or compares values between slots.
	 */
	private String rightBottomName;
	private String rightBottomDesc;
	private String rightBottomPrice;
	private String rightBottomImg;
	private String rightBottomEventId;
	private String rightBottomId;

	public String getLeftName() {
		return leftName;
	}

	public void setLeftName(String leftName) {
		// The parameter shadows the field of the same name, so "this." is what makes the
		// assignment reach the field. Every setter in this class relies on it.
		this.leftName = leftName;
	}

	public String getLeftDesc() {
		return leftDesc;
	}

	public void setLeftDesc(String leftDesc) {
		this.leftDesc = leftDesc;
	}

	public String getLeftPrice() {
		return leftPrice;
	}

	public void setLeftPrice(String leftPrice) {
		this.leftPrice = leftPrice;
	}

	public String getLeftImg() {
		return leftImg;
	}

	public void setLeftImg(String leftImg) {
		this.leftImg = leftImg;
	}

	public String getRightTopName() {
		return rightTopName;
	}

	public void setRightTopName(String rightTopName) {
		this.rightTopName = rightTopName;
	}

	public String getRightTopDesc() {
		return rightTopDesc;
	}

	public void setRightTopDesc(String rightTopDesc) {
		this.rightTopDesc = rightTopDesc;
	}

	public String getRightTopPrice() {
		return rightTopPrice;
	}

	public void setRightTopPrice(String rightTopPrice) {
		this.rightTopPrice = rightTopPrice;
	}

	public String getRightTopImg() {
		return rightTopImg;
	}

	public void setRightTopImg(String rightTopImg) {
		this.rightTopImg = rightTopImg;
	}

	public String getRightBottomName() {
		return rightBottomName;
	}

	public void setRightBottomName(String rightBottomName) {
		this.rightBottomName = rightBottomName;
	}

	public String getRightBottomDesc() {
		return rightBottomDesc;
	}

	public void setRightBottomDesc(String rightBottomDesc) {
		this.rightBottomDesc = rightBottomDesc;
	}

	public String getRightBottomPrice() {
		return rightBottomPrice;
	}

	public void setRightBottomPrice(String rightBottomPrice) {
		this.rightBottomPrice = rightBottomPrice;
	}

	public String getRightBottomImg() {
		return rightBottomImg;
	}

	public void setRightBottomImg(String rightBottomImg) {
		this.rightBottomImg = rightBottomImg;
	}

	public String getLeftEventId() {
		return leftEventId;
	}

	public void setLeftEventId(String leftEventId) {
		this.leftEventId = leftEventId;
	}

	public String getLeftId() {
		return leftId;
	}

	public void setLeftId(String leftId) {
		this.leftId = leftId;
	}

	public String getRightTopEventId() {
		return rightTopEventId;
	}

	public void setRightTopEventId(String rightTopEventId) {
		this.rightTopEventId = rightTopEventId;
	}

	public String getRightTopId() {
		return rightTopId;
	}

	public void setRightTopId(String rightTopId) {
		this.rightTopId = rightTopId;
	}

	public String getRightBottomEventId() {
		return rightBottomEventId;
	}

	public void setRightBottomEventId(String rightBottomEventId) {
		this.rightBottomEventId = rightBottomEventId;
	}

	public String getRightBottomId() {
		return rightBottomId;
	}

	public void setRightBottomId(String rightBottomId) {
		this.rightBottomId = rightBottomId;
	}

}
