// Plain stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (an analytics
// service is not rebuilt): does nothing, so nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
