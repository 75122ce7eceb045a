/*
 * Plain bean for one pet entry in a list: pet name, pet type, show type and a selected flag.
 */
package com.lordanix.pet.model;

public class PetListBean {
	private String petName;
	/**
	 * Defaults to false, and its accessors isSelected and setSelected make bean tools name the
	 * property selected.
	 */
	private boolean isSelected;
	private String petType;
	private String showType;
	
	public String getShowType() {
		return showType;
	}
	public void setShowType(String showType) {
		this.showType = showType;
	}
	public String getPetName() {
		return petName;
	}
	public void setPetName(String petName) {
		this.petName = petName;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getPetType() {
		return petType;
	}
	public void setPetType(String petType) {
		this.petType = petType;
	}
}
