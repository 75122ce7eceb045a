/*
 * Saves streams as files in a cache directory and reads them back as drawables. getCachePath picks
 * the cache root: the external storage root when it is mounted, otherwise the app's files
 * directory. The write and read methods join cachePath and the file name with "/", so a reader
 * must pass the same pair that was used to write. Errors are printed or logged and reported as
 * false or null instead of being thrown. A recursive delete clears a fixed folder under the
 * external storage root.
 */
package com.nineoldandroids.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.lordanix.pet.PetApplication;
import com.lordanix.pet.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * 
 * 处理文件
 *
 */
public final class CacheInFileUtils {
	
	private static final String LOG_TAG = "CacheInFileUtils";
	
	public static final String APP_DIR = ".pet";
	
	private CacheInFileUtils() {
		
	}
	
	public static boolean cacheInFile(String cachePath, String fileName, InputStream is) {
		File fDir = new File(cachePath);
		if (!fDir.exists()) {
			// mkdirs also creates any missing parent folders, so a nested cachePath works in one
			// call.
			fDir.mkdirs();
		}
		
		StringBuilder sbFile = new StringBuilder();
		sbFile.append(cachePath).append("/").append(fileName);
		File f = new File(sbFile.toString());
		if (f.exists()) {
			// Any earlier copy is removed first, so the new content replaces it completely.
			f.delete();
		}
		
		BufferedOutputStream bop = null;
		FileOutputStream fileOut = null;
		boolean isSuc = false;
		try {
			fileOut = new FileOutputStream(f);
			bop = new BufferedOutputStream(fileOut);
			byte[] fileBuffer = new byte[1024];
			int length = 0;
			// The data is copied in 1024-byte chunks until read returns -1. The input stream is
			// read to its end but is not closed here, so closing it is left to the caller.
			while ((length = is.read(fileBuffer)) != -1) {
				bop.write(fileBuffer, 0, length);
			}
			// Closing the buffered stream flushes its last bytes. Success is recorded only after
			// this, so a failed flush still leaves isSuc false and the partial file is deleted.
			bop.close();
			isSuc = true;
		} catch (Exception e) {
			e.printStackTrace();
			//保存失败就删除
			if (f != null && f.exists()) {
				f.delete();
			}
		} finally {
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isSuc;
	}
	
	/**
	 * 获取缓存文件所在路径
	 * @param subPath	子文件夹路径
	 */
	public static String getCachePath(Context context, String subPath) {
		StringBuilder sb = new StringBuilder();
		
		//若存在SD卡 
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
			// External path is <root>/.pet/<subPath>; the internal fallback below omits APP_DIR
			// and is <filesDir>/<subPath>.
			sb.append(sdDir.getPath()).append("/").append(APP_DIR).append("/").append(subPath);
		} else {
			File fDir;
			if (context == null) {
				LogUtil.i("msg", "getFilesDir == null");
				// A null context falls back to the application instance, so callers without a
				// Context still get a path.
				fDir = PetApplication.getInstance().getFilesDir();
			} else {
				fDir = context.getFilesDir();
			}
			sb.append(fDir.getPath()).append("/").append(subPath);
		}
		return sb.toString();
	}
	
	/**
	 * 截取url斜扛后面的字符串为文件名称
	 */
	public static String cutUrlForName(String url) {
		String fileName = "";
		try {
			fileName = url.substring(url.lastIndexOf("/"));
		} catch (Exception e) {
		}
		
		return fileName;
	}
	
	/**
	 * 通过文件缓存目录与文件名称获取drawable
	 */
	public static WeakReference<Drawable> getDrawableFromCacheFile(String cachePath, String filePath) {
		WeakReference<Drawable> drawable = null;
		StringBuilder cacheFileName = new StringBuilder();
		cacheFileName.append(cachePath).append("/").append(filePath);
		File cacheFile = new File(cacheFileName.toString());
		FileInputStream fis = null;
		if (cacheFile.exists()) {
			try {
				fis = new FileInputStream(cacheFile);
				try {
					// The result is only weakly held, so the drawable can be reclaimed once the
					// caller drops its strong reference.
					drawable = new WeakReference<Drawable>(Drawable.createFromStream(fis, null));
				} catch (OutOfMemoryError e) {//可能会出现内存不够
					LogUtil.e(LOG_TAG, "getDrawableFromCacheFile", e);
					System.gc();
					// The first stream may already be partly consumed, so it is closed and
					// reopened before the single retry after garbage collection.
					fis.close();
					fis = new FileInputStream(cacheFile);
					drawable = new WeakReference<Drawable>(Drawable.createFromStream(fis, null));
				}
				
				if (drawable == null) {
					cacheFile.delete();
				} else if (drawable.get() == null) {
					cacheFile.delete();
					drawable =  null;
				}
			} catch (Exception e) {
				LogUtil.w(LOG_TAG, e.toString());
				drawable = null;
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return drawable;
	}
	
	public static SoftReference<Drawable> getDrawableFromCacheFile2(Context context, String cachePath, String filePath) {
		SoftReference<Drawable> drawable = null;
		StringBuilder cacheFileName = new StringBuilder();
		cacheFileName.append(cachePath).append("/").append(filePath);
		File cacheFile = new File(cacheFileName.toString());
		FileInputStream fis = null;
		if (cacheFile.exists()) {
			try {
				fis = new FileInputStream(cacheFile);
				if (fis != null) {
					// Same as getDrawableFromCacheFile but held softly, which lets it survive
					// until memory runs low; there is no retry on OutOfMemoryError here.
					drawable = new SoftReference<Drawable>(Drawable.createFromStream(fis, null));//可能会出现内存不够
				}
				
				if (drawable == null) {
					cacheFile.delete();
				} else if (drawable.get() == null) {
					cacheFile.delete();
					drawable =  null;
				}
			} catch (Exception e) {
				LogUtil.w(LOG_TAG, e.toString());
				drawable = null;
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return drawable;
	}
	
	/**
	 * 删除老的文件夹
	 */
	public static void delOldFolder() {
		try {
			//若存在SD卡 
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
				StringBuilder sb = new StringBuilder(sdDir.getPath()).append("/").append("com.chinamobile.storealliance");
				File file = new File(sb.toString());
				deleteFile(file);
			}
		} catch (Exception e) {
			LogUtil.w(LOG_TAG, "delete old folder error", e);
		}
	}
	
	/***
	  * 递归删除
	  */
	private static void deleteFile(File file) {
		if (null == file) return;
		if (!file.exists()) return;
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			// A null list, which File.listFiles gives on an I/O error, is treated like an empty
			// folder: only a direct delete is tried.
			if (null == childFiles || 0 == childFiles.length) {
				file.delete();
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				deleteFile(childFiles[i]);
			}
			// The folder is deleted last because File.delete fails on a non-empty directory.
			file.delete();
		}
	}

}
