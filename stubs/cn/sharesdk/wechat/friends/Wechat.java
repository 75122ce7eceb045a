// Plain stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat (a third-party sign-in and share
// service is not rebuilt): see Platform.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	@Override
	public String getName() {
		return NAME;
	}

	/** There is no WeChat client on this device. */
	@Override
	protected Throwable unavailable() {
		return new WechatClientNotExistException();
	}
}
