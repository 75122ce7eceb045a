/*
 * Keeps picked-image state in public static fields, so it lasts as long as the process and is
 * shared by every caller. No method here updates max, bmp or drr, so code that changes one must
 * keep the others in step. revitionImageSize decodes in two passes. It first reads only the size,
 * then picks a power-of-two sample size, then decodes the reduced bitmap.
 */
package com.lordanix.pet.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布和评价页面共用的已选图片（最多9张）。
 * drr 是图片路径，bmp 是已解码的缩略图，max 是已解码的张数：i &lt; max 时 bmp[i] 对应 drr[i]。
 */
public class Bimp {

	/** 已解码的张数 */
	public static int max = 0;

	/** 已解码的图片 */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	/** 已选图片的路径 */
	public static List<String> drr = new ArrayList<String>();

	/** 解码后宽和高都不超过这个值 */
	private static final int MAX_SIDE = 1000;

	/**
	 * 按2的幂缩小解码图片，使宽高都不超过 1000 像素。文件不存在或读取失败时抛出 IOException。
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		return revitionImageSize(path, MAX_SIDE);
	}

	/** 按2的幂缩小解码图片，使宽高都不超过 maxSide 像素。文件不存在或读取失败时抛出 IOException。 */
	public static Bitmap revitionImageSize(String path, int maxSide) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: outWidth and outHeight are filled in, but no pixels are allocated, and
		// decodeStream returns null.
		options.inJustDecodeBounds = true;
		InputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		int sample = 1;
		// Example: a 4000x3000 photo tests 4000, then 2000, then 1000, so sample ends at 4 and the
		// result is about 1000x750. If the size cannot be read, outWidth is -1 and sample stays 1.
		while ((options.outWidth / sample) > maxSide || (options.outHeight / sample) > maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		in = new BufferedInputStream(new FileInputStream(new File(path)));
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
