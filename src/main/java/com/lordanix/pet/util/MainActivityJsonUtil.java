/*
 * Reads a whole file from the app's private files directory as a UTF-8 string and returns "" on
 * any failure, so callers can treat a missing cache like an empty one. Each getInstance call wraps
 * the caller's Context in a new object.
 */
package com.lordanix.pet.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取 files 目录下的 json 缓存文件（首页、商城、宠物品种等）。
 * 这些文件最初由 SplashActivity 从 assets/json 复制，之后由网络结果覆盖。
 */
public class MainActivityJsonUtil {

	private static final String LOG_TAG = "MainActivityJsonUtil";

	private Context mContext;

	private MainActivityJsonUtil(Context context) {
		mContext = context;
	}

	/**
	 * 不持有静态的 Context，每次按调用方的 Context 新建
	 */
	public static MainActivityJsonUtil getInstance(Context context) {
		return new MainActivityJsonUtil(context);
	}

	/**
	 * 以 UTF-8 读取 files 目录下的文件，读取失败返回 ""
	 */
	public String getJsonFromFile(String fileName) {
		InputStream in = null;
		try {
			in = mContext.openFileInput(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoding the whole byte array at once keeps a multi-byte UTF-8 character intact even
			// when it straddles two 1 KB reads.
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "getJsonFromFile " + fileName, e);
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
