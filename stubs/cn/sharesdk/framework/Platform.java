// Plain stand-in for ShareSDK's cn.sharesdk.framework.Platform (a third-party sign-in and
// share service is not rebuilt): a platform that is never available. Nothing is signed in
// (isValid() is false), and asking for the user reports an error to the listener, so the app's
// own failure path runs.
package cn.sharesdk.framework;

public abstract class Platform {
	/** The action code showUser reports with. */
	private static final int ACTION_USER_INFOR = 8;

	private PlatformActionListener listener;

	public abstract String getName();

	/** The error showUser reports. */
	protected Throwable unavailable() {
		return new Throwable(getName() + " 登录服务不可用");
	}

	public boolean isValid() {
		return false;
	}

	public void removeAccount() {
	}

	public void removeAccount(boolean removeCookie) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
	}

	public void showUser(String account) {
		if (listener != null) {
			listener.onError(this, ACTION_USER_INFOR, unavailable());
		}
	}

	public PlatformDb getDb() {
		return new PlatformDb();
	}
}
