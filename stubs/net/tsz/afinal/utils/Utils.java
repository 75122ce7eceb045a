// Small working replacement for the afinal library's net.tsz.afinal.utils.Utils (not served by any
// registry): only the member SettingActivity and FinalBitmap use.
package net.tsz.afinal.utils;

import android.content.Context;

import java.io.File;

public class Utils {

	/**
	 * The cache directory named uniqueName inside the app's cache directory. It is not created here.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		return new File(context.getCacheDir(), uniqueName);
	}
}
