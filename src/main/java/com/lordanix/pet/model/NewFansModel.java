/*
 * Response carrying the new-follower count as a String, so callers must parse it before doing
 * arithmetic.
 */
package com.lordanix.pet.model;

/**
 * 新粉丝数返回
 */
public class NewFansModel extends OutputBaseVo {

	private String newFansCount;

	public String getNewFansCount() {
		return newFansCount;
	}

	public void setNewFansCount(String newFansCount) {
		this.newFansCount = newFansCount;
	}
}
