/*
 * Keeps JPEG copies of picked photos in one temporary directory on external storage. saveBitmap
 * creates the directory when needed and overwrites a file of the same name; deleteDir removes the
 * files in it and then the directory. Errors are logged and not reported to callers.
 */
package com.lordanix.pet.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 已选图片的压缩副本，保存在外部存储的临时目录中；离开发布页面时 deleteDir 清空。
 */
public class FileUtils {

	private static final String LOG_TAG = "FileUtils";

	/** 临时目录 */
	private static String getDirPath() {
		// Rebuilt on each call from the current external storage root.
		return Environment.getExternalStorageDirectory() + "/pet/photo_temp/";
	}

	/**
	 * 将图片以 JPEG（质量90）保存为 临时目录/picName.JPEG
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		if (bm == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			File dir = new File(getDirPath());
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Saved with an upper-case ".JPEG" extension, so callers must use the same name to
			// find the file again.
			File f = new File(dir, picName + ".JPEG");
			out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "saveBitmap", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 删除临时目录中的文件和目录本身
	 */
	public static void deleteDir() {
		File dir = new File(getDirPath());
		if (!dir.exists() || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Only plain files are removed; if a subdirectory is present, the directory delete
				// below fails and the directory stays.
				if (file.isFile()) {
					file.delete();
				}
			}
		}
		dir.delete();
	}
}
