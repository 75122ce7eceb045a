/*
 * Wraps android.util.Log so that nothing is logged unless BuildConfig.DEBUG is true, which makes
 * every method a no-op in release builds.
 */
package com.lordanix.pet.util;

import android.util.Log;

import com.lordanix.pet.BuildConfig;

/**
 * 日志工具，只在调试版本输出到 android.util.Log。
 */
public class LogUtil {

	/**
	 * Fixed when the class loads, from the build type.
	 */
	private static final boolean LOG = BuildConfig.DEBUG;

	// Log 不接受空消息
	private static String text(String msg) {
		return msg == null ? "null" : msg;
	}

	public static void v(String tag, String msg) {
		if (LOG) {
			Log.v(tag, text(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (LOG) {
			Log.d(tag, text(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (LOG) {
			Log.i(tag, text(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (LOG) {
			Log.w(tag, text(msg));
		}
	}

	/**
	 * Logs the throwable's stack trace with no message text.
	 */
	public static void w(String tag, Throwable tr) {
		if (LOG) {
			Log.w(tag, tr);
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (LOG) {
			Log.w(tag, text(msg), tr);
		}
	}

	public static void e(String tag, String msg) {
		if (LOG) {
			Log.e(tag, text(msg));
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (LOG) {
			Log.e(tag, text(msg), tr);
		}
	}
}
