/*
 * Holds two ids, breedId as an int and pBreedId as a long, together with an image, a name, bigStr,
 * smallStr and two letter fields, firstLetters and sortLetter. Each value is set independently
 * through its setter, and nothing here derives one field from another.
 */
package com.lordanix.pet.model;

/**
 * 宠物品种model
 */
public class PetTypeModel {
    private String firstLetters;
    /**
     * An int while pBreedId is a long, so moving a value from one to the other can truncate
     * anything above Integer.MAX_VALUE.
     */
    private int breedId;
    private String img;
    private String name;
    private String bigStr;
    private String smallStr;
    private String sortLetter;
    
	private long pBreedId;
	/**
	 * The accessors keep the lowercase p after get and set, so bean tools read getpBreedId as the
	 * property pBreedId.
	 */
	public long getpBreedId() {
		return pBreedId;
	}
	public void setpBreedId(long pBreedId) {
		this.pBreedId = pBreedId;
	}
	public int getBreedId() {
        return breedId;
    }
    public void setBreedId(int breedId) {
        this.breedId = breedId;
    }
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
    public String getBigStr() {
        return bigStr;
    }
    public void setBigStr(String bigStr) {
        this.bigStr = bigStr;
    }
    public String getSmallStr() {
        return smallStr;
    }
    public void setSmallStr(String smallStr) {
        this.smallStr = smallStr;
    }
    public String getSortLetter() {
        return sortLetter;
    }
    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
	public String getFirstLetters() {
		return firstLetters;
	}
	public void setFirstLetters(String firstLetters) {
		this.firstLetters = firstLetters;
	}
}
