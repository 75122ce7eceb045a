/*
 * Reads and writes single string values in a private SharedPreferences file whose name the caller
 * passes on each call.
 */
package com.lordanix.pet.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名称读写 SharedPreferences 中的字符串，如 Constants.PREFERENCES_NAME ("store_alliance")。
 */
public class PreferenceUtil {

	public static String getValue(Context context, String name, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// defValue is returned when key is absent.
		return sp.getString(key, defValue);
	}

	public static void saveValue(Context context, String name, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit blocks until the write reaches storage, so the value survives an immediate
		// process exit.
		editor.commit();
	}
}
