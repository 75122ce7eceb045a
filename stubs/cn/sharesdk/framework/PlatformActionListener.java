// Plain stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener (a third-party
// sign-in and share service is not rebuilt).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
