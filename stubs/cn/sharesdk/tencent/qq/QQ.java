// Plain stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQ (a third-party sign-in and share
// service is not rebuilt): see Platform.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	@Override
	public String getName() {
		return NAME;
	}
}
