// Plain stand-in for ShareSDK's WeChat error of the same name (a third-party sign-in
// service is not rebuilt): the WeChat client is not installed. LoginActivity and
// BindAccountActivity look for this name in the error to tell the user.
package cn.sharesdk.wechat.friends;

public class WechatClientNotExistException extends Exception {
	private static final long serialVersionUID = 1L;
}
