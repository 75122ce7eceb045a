// Part of a small working replacement of the app's backend (which can't be had): stand-in for the
// SMS gateway. The captcha "sent" to a phone is kept here and printed on the server's console.
package server;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class Sms {
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();

	private Sms() {
	}

	/** 生成6位验证码，按手机号保存（后发的替换先发的）并打印 */
	static synchronized String send(String phone, int type) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("[短信] 发往 " + phone + " 的验证码：" + code + "（类型 " + type + "）");
		return code;
	}

	static synchronized boolean check(String phone, String code) {
		return phone != null && code != null && code.equals(codes.get(phone));
	}

	/** 最近发往该号码的验证码（控制台之外，测试用它读取），没有时为 null */
	public static synchronized String lastCode(String phone) {
		return codes.get(phone);
	}
}
