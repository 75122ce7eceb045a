/*
 * Mutable holder for one album: its image count (starting at zero), thumbnail path, image URL and
 * name.
 */
package com.lordanix.pet.model;

/**
 * 一个相册的实体类
 * 
 * @bucketName 相册的名字
 * 
 */
public class ImageBucket {
	public int count = 0;

	// 一个文件夹的缩略图的路径
	public String thumbURL;
	public String imageURL;
	public String bucketName;
}
