/*
 * Serializable holder for one picture: its id, thumbnail and original paths, album name, and a
 * selection flag that starts false.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 图片的实体类
 * 
 * @thumbnailPath 图片缩略图所在手机上的路径
 * @imagePath 图片的原路径
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public String bucketName;
	public boolean isSelected = false;
}
