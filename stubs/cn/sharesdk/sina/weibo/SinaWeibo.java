// Plain stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo (a third-party sign-in and share
// service is not rebuilt): see Platform.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	@Override
	public String getName() {
		return NAME;
	}
}
