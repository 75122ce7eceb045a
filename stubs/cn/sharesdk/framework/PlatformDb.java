// Plain stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (a third-party sign-in and
// share service is not rebuilt): the signed-in account of a platform. Nobody is ever signed in
// with the stand-in, so every value is null.
package cn.sharesdk.framework;

public class PlatformDb {

	PlatformDb() {
	}

	public String getUserId() {
		return null;
	}

	public String getUserName() {
		return null;
	}

	public String getUserIcon() {
		return null;
	}

	public String getUserGender() {
		return null;
	}
}
