/*
 * Holds four goods slots, laid out as left-top, left-bottom, right-top and right-bottom, and gives
 * each slot the same six string attributes: name, description, price, image, event id and id.
 * Every field is private and is reached only through a plain getter and setter pair, with no
 * validation, defaults or derived values. Each field therefore stays null until its setter runs,
 * and then holds exactly the reference last passed in. Prices are kept as strings, so callers must
 * parse them before comparing or adding them. No toString is overridden, so printing an instance
 * gives Object's default text rather than JSON.
 */
package com.lordanix.pet.model;

public class IBuyFourGoodsModel {
	/**
	 * Left-top slot: the six fields below are filled one by one, and nothing ties the id to the
	 * event id or checks that a slot is complete.
	 */
	private String LEFT_TOP_NAME;
	private String LEFT_TOP_DESC;
	private String LEFT_TOP_PRICE;
	private String LEFT_TOP_IMG;
	private String LEFT_TOP_EVENT_ID;
	private String LEFT_TOP_ID;
	/**
	 * Left-bottom slot. Here the image field is declared last, which changes nothing, because the
	 * accessors address each field by name.
	 */
	private String LEFT_BOTTOM_NAME;
	private String LEFT_BOTTOM_DESC;
	private String LEFT_BOTTOM_PRICE;
	private String LEFT_BOTTOM_EVENT_ID;
	private String LEFT_BOTTOM_ID;
	private String LEFT_BOTTOM_IMG;
	/**
	 * Right-top slot, with the same six attributes as the other positions.
	 */
	private String RIGHT_TOP_NAME;
	private String RIGHT_TOP_DESC;
	private String RIGHT_TOP_PRICE;
	private String RIGHT_TOP_IMG;
	private String RIGHT_TOP_EVENT_ID;
	private String RIGHT_TOP_ID;
	/**
	 * Right-bottom slot. The four slot groups share no state, so moving a product into another
	 * slot means calling all six setters for that slot.
	 */
	private String RIGHT_BOTTOM_NAME;
	private String RIGHT_BOTTOM_DESC;
	private String RIGHT_BOTTOM_PRICE;
	private String RIGHT_BOTTOM_EVENT_ID;
	private String RIGHT_BOTTOM_ID;
	private String RIGHT_BOTTOM_IMG;

	/**
	 * Under the JavaBeans naming rule, a name whose first two letters after "get" are both
	 * capitals is not lower-cased. This getter therefore exposes a property called LEFT_TOP_NAME,
	 * matching the field.
	 */
	public String getLEFT_TOP_NAME() {
		return LEFT_TOP_NAME;
	}

	public void setLEFT_TOP_NAME(String lEFT_TOP_NAME) {
		// The parameter differs from the field only in its first letter, and Java names are
		// case-sensitive, so this assignment writes the field without needing "this.". If the
		// parameter were renamed to the field's exact spelling, the line would assign the
		// parameter to itself.
		LEFT_TOP_NAME = lEFT_TOP_NAME;
	}

	public String getLEFT_TOP_DESC() {
		return LEFT_TOP_DESC;
	}

	public void setLEFT_TOP_DESC(String lEFT_TOP_DESC) {
		LEFT_TOP_DESC = lEFT_TOP_DESC;
	}

	public String getLEFT_TOP_PRICE() {
		return LEFT_TOP_PRICE;
	}

	public void setLEFT_TOP_PRICE(String lEFT_TOP_PRICE) {
		LEFT_TOP_PRICE = lEFT_TOP_PRICE;
	}

	public String getLEFT_TOP_IMG() {
		return LEFT_TOP_IMG;
	}

	public void setLEFT_TOP_IMG(String lEFT_TOP_IMG) {
		LEFT_TOP_IMG = lEFT_TOP_IMG;
	}

	public String getLEFT_TOP_EVENT_ID() {
		return LEFT_TOP_EVENT_ID;
	}

	public void setLEFT_TOP_EVENT_ID(String lEFT_TOP_EVENT_ID) {
		LEFT_TOP_EVENT_ID = lEFT_TOP_EVENT_ID;
	}

	public String getLEFT_TOP_ID() {
		return LEFT_TOP_ID;
	}

	public void setLEFT_TOP_ID(String lEFT_TOP_ID) {
		LEFT_TOP_ID = lEFT_TOP_ID;
	}

	public String getLEFT_BOTTOM_NAME() {
		return LEFT_BOTTOM_NAME;
	}

	public void setLEFT_BOTTOM_NAME(String lEFT_BOTTOM_NAME) {
		LEFT_BOTTOM_NAME = lEFT_BOTTOM_NAME;
	}

	public String getLEFT_BOTTOM_DESC() {
		return LEFT_BOTTOM_DESC;
	}

	public void setLEFT_BOTTOM_DESC(String lEFT_BOTTOM_DESC) {
		LEFT_BOTTOM_DESC = lEFT_BOTTOM_DESC;
	}

	public String getLEFT_BOTTOM_PRICE() {
		return LEFT_BOTTOM_PRICE;
	}

	public void setLEFT_BOTTOM_PRICE(String lEFT_BOTTOM_PRICE) {
		LEFT_BOTTOM_PRICE = lEFT_BOTTOM_PRICE;
	}

	public String getLEFT_BOTTOM_EVENT_ID() {
		return LEFT_BOTTOM_EVENT_ID;
	}

	public void setLEFT_BOTTOM_EVENT_ID(String lEFT_BOTTOM_EVENT_ID) {
		LEFT_BOTTOM_EVENT_ID = lEFT_BOTTOM_EVENT_ID;
	}

	public String getLEFT_BOTTOM_ID() {
		return LEFT_BOTTOM_ID;
	}

	public void setLEFT_BOTTOM_ID(String lEFT_BOTTOM_ID) {
		LEFT_BOTTOM_ID = lEFT_BOTTOM_ID;
	}

	public String getLEFT_BOTTOM_IMG() {
		return LEFT_BOTTOM_IMG;
	}

	public void setLEFT_BOTTOM_IMG(String lEFT_BOTTOM_IMG) {
		LEFT_BOTTOM_IMG = lEFT_BOTTOM_IMG;
	}

	public String getRIGHT_TOP_NAME() {
		return RIGHT_TOP_NAME;
	}

	public void setRIGHT_TOP_NAME(String rIGHT_TOP_NAME) {
		RIGHT_TOP_NAME = rIGHT_TOP_NAME;
	}

	public String getRIGHT_TOP_DESC() {
		return RIGHT_TOP_DESC;
	}

	public void setRIGHT_TOP_DESC(String rIGHT_TOP_DESC) {
		RIGHT_TOP_DESC = rIGHT_TOP_DESC;
	}

	public String getRIGHT_TOP_PRICE() {
		return RIGHT_TOP_PRICE;
	}

	public void setRIGHT_TOP_PRICE(String rIGHT_TOP_PRICE) {
		RIGHT_TOP_PRICE = rIGHT_TOP_PRICE;
	}

	public String getRIGHT_TOP_IMG() {
		return RIGHT_TOP_IMG;
	}

	public void setRIGHT_TOP_IMG(String rIGHT_TOP_IMG) {
		RIGHT_TOP_IMG = rIGHT_TOP_IMG;
	}

	public String getRIGHT_TOP_EVENT_ID() {
		return RIGHT_TOP_EVENT_ID;
	}

	public void setRIGHT_TOP_EVENT_ID(String rIGHT_TOP_EVENT_ID) {
		RIGHT_TOP_EVENT_ID = rIGHT_TOP_EVENT_ID;
	}

	public String getRIGHT_TOP_ID() {
		return RIGHT_TOP_ID;
	}

	public void setRIGHT_TOP_ID(String rIGHT_TOP_ID) {
		RIGHT_TOP_ID = rIGHT_TOP_ID;
	}

	public String getRIGHT_BOTTOM_NAME() {
		return RIGHT_BOTTOM_NAME;
	}

	public void setRIGHT_BOTTOM_NAME(String rIGHT_BOTTOM_NAME) {
		RIGHT_BOTTOM_NAME = rIGHT_BOTTOM_NAME;
	}

	public String getRIGHT_BOTTOM_DESC() {
		return RIGHT_BOTTOM_DESC;
	}

	public void setRIGHT_BOTTOM_DESC(String rIGHT_BOTTOM_DESC) {
		RIGHT_BOTTOM_DESC = rIGHT_BOTTOM_DESC;
	}

	public String getRIGHT_BOTTOM_PRICE() {
		return RIGHT_BOTTOM_PRICE;
	}

	public void setRIGHT_BOTTOM_PRICE(String rIGHT_BOTTOM_PRICE) {
		RIGHT_BOTTOM_PRICE = rIGHT_BOTTOM_PRICE;
	}

	public String getRIGHT_BOTTOM_EVENT_ID() {
		return RIGHT_BOTTOM_EVENT_ID;
	}

	public void setRIGHT_BOTTOM_EVENT_ID(String rIGHT_BOTTOM_EVENT_ID) {
		RIGHT_BOTTOM_EVENT_ID = rIGHT_BOTTOM_EVENT_ID;
	}

	public String getRIGHT_BOTTOM_ID() {
		return RIGHT_BOTTOM_ID;
	}

	public void setRIGHT_BOTTOM_ID(String rIGHT_BOTTOM_ID) {
		RIGHT_BOTTOM_ID = rIGHT_BOTTOM_ID;
	}

	public String getRIGHT_BOTTOM_IMG() {
		return RIGHT_BOTTOM_IMG;
	}

	public void setRIGHT_BOTTOM_IMG(String rIGHT_BOTTOM_IMG) {
		RIGHT_BOTTOM_IMG = rIGHT_BOTTOM_IMG;
	}

}
