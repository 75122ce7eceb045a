// Small working replacement for the GridPasswordView library's com.jungly.gridpasswordview.Util
// (not served by any registry): the member TextGroup and GridPasswordView use.
package com.jungly.gridpasswordview;

import android.content.Context;

public class Util {

	public static int dp2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
