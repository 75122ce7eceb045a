// Plain stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (a third-party sign-in and
// share service is not rebuilt): hands out the stand-in platforms, none of them available.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	/** The platform of that name, or null for an unknown name. */
	public static Platform getPlatform(String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat();
		} else if (QQ.NAME.equals(name)) {
			return new QQ();
		} else if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo();
		}
		return null;
	}
}
