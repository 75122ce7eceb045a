/*
 * Upload response listing the stored paths of the uploaded post images in imagePath, alongside the
 * inherited flag and msg.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 微博图片上传结果
 */
public class OutputBlogPicUploadVo extends OutputBaseVo {

	private List<String> imagePath;

	public List<String> getImagePath() {
		return imagePath;
	}

	public void setImagePath(List<String> imagePath) {
		this.imagePath = imagePath;
	}
}
