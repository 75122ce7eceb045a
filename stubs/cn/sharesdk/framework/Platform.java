// Plain stand-in for ShareSDK's cn.sharesdk.framework.Platform (a third-party sign-in and
// share service is not rebuilt): a platform that is never available. Nothing is signed in
// (isValid() is false), and asking for the user reports an error to the listener, so the app's
// own failure path runs.
package cn.sharesdk.framework;

public abstract class Platform {
	/** The action codes showUser and share report with. */
	private static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	/** What a share carries; the unavailable platform never sends it. */
	public static class ShareParams {
		private String title;
		private String text;
		private String url;
		private String imagePath;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}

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

	public void share(ShareParams params) {
		if (listener != null) {
			listener.onError(this, ACTION_SHARE, unavailable());
		}
	}

	public PlatformDb getDb() {
		return new PlatformDb();
	}
}
