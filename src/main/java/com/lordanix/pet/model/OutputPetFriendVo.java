/*
 * Standalone value object for one friend entry: image, name, an attention flag, pserMesNum, user
 * level and pet name. It does not extend OutputBaseVo. Two constructors fill it in one step, and
 * the shorter one leaves pserMesNum null. toString renders it as JSON via fastjson.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

public class OutputPetFriendVo
{
    private String image;
    private String name;
	/**
	 * Exposed through isAttention and setAttention, so bean-based tools such as fastjson name the
	 * property attention, not isAttention.
	 */
	private boolean isAttention;// 关系
	private String pserMesNum;
	private String userLevel;
	private String petName;
	
	/**
	 * The no-argument form lets serializers and callers build an empty instance and fill it with
	 * setters.
	 */
	public OutputPetFriendVo() {
	}
	
	public OutputPetFriendVo(String image, String name, boolean isAttention,
			String pserMesNum,String userLevel,String petName) {
		super();
		this.image = image;
		this.name = name;
		this.isAttention = isAttention;
		this.pserMesNum = pserMesNum;
		this.userLevel = userLevel;
		this.petName = petName;
	}
	/**
	 * Same as the six-argument constructor minus pserMesNum, which therefore stays null.
	 */
	public OutputPetFriendVo(String image, String name, boolean isAttention,
			String userLevel,String petName ) {
		this.image = image;
		this.name = name;
		this.isAttention = isAttention;
		this.userLevel = userLevel;
		this.petName = petName;
	}
	
	public String getPserMesNum() {
		return pserMesNum;
	}

	public void setPserMesNum(String pserMesNum) {
		this.pserMesNum = pserMesNum;
	}

	public String getImage()
    {
        return image;
    }
    
    public void setImage(String image)
    {
        this.image = image;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public boolean isAttention()
    {
        return isAttention;
    }
    
    public void setAttention(boolean isAttention)
    {
        this.isAttention = isAttention;
    }

	public String getPetName() {
		return petName;
	}

	public void setPetName(String petName) {
		this.petName = petName;
	}
    
	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}
    
    /**
     * The JSON keys follow the getter names, so the flag appears as attention and an unset
     * pserMesNum is left out or null.
     */
    @Override
    public String toString()
    {
        return JSON.toJSONString(this);
    }
}
