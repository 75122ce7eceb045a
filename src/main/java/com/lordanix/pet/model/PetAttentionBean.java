/*
 * Plain bean for one attention entry: an image, a name, a list of pet image strings, an attention
 * flag and pserMesNum. Its constructors fill different subsets of these fields. Anything a
 * constructor skips stays null, or false for the flag.
 */
package com.lordanix.pet.model;

import java.util.ArrayList;

public class PetAttentionBean {
	private String image;
	private String name;
	/**
	 * Typed as ArrayList rather than List, so the setter and constructors accept only ArrayList
	 * instances.
	 */
	private ArrayList<String> petImages;
	/**
	 * Accessed through isAttention and setAttention, so bean tools name the property attention.
	 */
	private boolean isAttention;// 关系
	private String pserMesNum;
	
	public PetAttentionBean() {
	}
	
	public String getPserMesNum() {
		return pserMesNum;
	}

	public void setPserMesNum(String pserMesNum) {
		this.pserMesNum = pserMesNum;
	}

	/**
	 * The only constructor that sets every field.
	 */
	public PetAttentionBean(String image, String name,
			ArrayList<String> petImages, boolean isAttention,String pserMesNum) {
		super();
		this.image = image;
		this.name = name;
		this.petImages = petImages;
		this.isAttention = isAttention;
		this.pserMesNum = pserMesNum;
	}
	/**
	 * Leaves isAttention false and pserMesNum null.
	 */
	public PetAttentionBean(String image, String name,
			ArrayList<String> images) {
		this.image = image;
		this.name = name;
		this.petImages = images;
	}
	/**
	 * Sets only image and name, and petImages stays null, so callers of getPetImages must check
	 * for null.
	 */
	public PetAttentionBean(String image, String name) {
		this.image = image;
		this.name = name;
	}
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<String> getPetImages() {
		return petImages;
	}

	public void setPetImages(ArrayList<String> petImages) {
		this.petImages = petImages;
	}

	public boolean isAttention() {
		return isAttention;
	}

	public void setAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}
	
	
}
