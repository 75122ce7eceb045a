/*
 * Returns a single img string after a profile update.
 */
package com.lordanix.pet.model;

/**
 * 修改资料结果，img 为新头像地址
 */
public class OutputUpdateUserVo extends OutputBaseVo {

	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
