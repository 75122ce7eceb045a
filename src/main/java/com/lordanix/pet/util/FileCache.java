/*
 * Wraps one Context to read and write app files: text into the private files directory, JPEG
 * bitmaps at full paths, and asset copies into a databases or other directory. Each write method
 * opens its stream inside try, logs and returns false on any exception, and closes the stream in
 * finally through closeQuietly, so callers see only a boolean. copyAssetsToDatabases and
 * copyAssetsToFile each resolve a destination File and pass it to copyAssets, which creates
 * missing parent directories before streaming. Instances hold no state beyond the Context.
 */
package com.lordanix.pet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地文件缓存：files 目录下的 json 缓存、头像等图片文件，以及从 assets 复制文件。
 */
public class FileCache {

	private static final String LOG_TAG = "FileCache";

	/**
	 * Used for openFileOutput, getDatabasePath and getAssets; set once in the constructor.
	 */
	private Context mContext;

	private FileCache(Context context) {
		mContext = context;
	}

	public static FileCache newInstance(Context context) {
		return new FileCache(context);
	}

	/**
	 * 将文本保存到 files 目录下的 fileName（UTF-8），已有文件被覆盖
	 */
	public boolean putTxt(String fileName, String content) {
		if (content == null) {
			return false;
		}
		OutputStream out = null;
		try {
			// MODE_PRIVATE truncates an existing file of that name, so a shorter text leaves none
			// of the old bytes behind.
			out = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(content.getBytes("UTF-8"));
			out.flush();
			return true;
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "putTxt", e);
			return false;
		} finally {
			// Runs on success and failure alike; out is still null if openFileOutput itself threw,
			// and closeQuietly accepts that.
			closeQuietly(out);
		}
	}

	/**
	 * 将图片以 JPEG 保存到完整路径 path，目录不存在时创建
	 */
	public boolean putBitmap(String path, Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		OutputStream out = null;
		try {
			File file = new File(path);
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting; the output is JPEG whatever extension path
			// has.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return true;
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "putBitmap", e);
			return false;
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * 读取完整路径 path 的图片，文件不存在或无法解码时返回 null
	 */
	public Bitmap getBitmap(String path) {
		File file = new File(path);
		// A missing file gives null without logging; an existing but undecodable file also gives
		// null, because decodeFile returns null rather than throwing.
		if (!file.exists()) {
			return null;
		}
		try {
			return BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "getBitmap", e);
			return null;
		}
	}

	/**
	 * 将 assets 中的数据库复制到应用的 databases 目录。
	 * path 为 "data/data/&lt;包名&gt;/databases/" 这样的相对路径时（设备上相对根目录），
	 * 使用 Context 给出的 databases 目录；绝对路径照原样使用。
	 */
	public boolean copyAssetsToDatabases(String assetsSrc, String path, String fileName) {
		File dir = new File(path);
		// A path without a leading "/", such as "data/data/<pkg>/databases/", is not absolute, so
		// the Context's databases directory replaces it; fileName is used only to locate that
		// directory.
		if (!dir.isAbsolute()) {
			dir = mContext.getDatabasePath(fileName).getParentFile();
		}
		return copyAssets(assetsSrc, new File(dir, fileName));
	}

	/**
	 * 将 assets 中的文件复制为 path/fileName
	 */
	public boolean copyAssetsToFile(String assetsSrc, String path, String fileName) {
		return copyAssets(assetsSrc, new File(path, fileName));
	}

	private boolean copyAssets(String assetsSrc, File dest) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File dir = dest.getParentFile();
			// Creating the parent first lets a copy into a databases directory succeed before that
			// directory exists.
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			in = mContext.getAssets().open(assetsSrc);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[4096];
			int len;
			// Copies in 4 KB chunks and writes only len bytes, so the last partial chunk is not
			// padded.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return true;
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "copyAssets " + assetsSrc, e);
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * Swallows close failures so they cannot replace the result already chosen in the try or
	 * catch.
	 */
	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
