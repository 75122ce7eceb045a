// Part of a small working replacement of the app's backend (which can't be had): answer helpers.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 应答标志：00-00 成功，10-00 带提示信息，04-05 失败，13 支付密码错误，08-08 未登录 */
public final class Replies {

	/** 需要登录而请求没有带有效的 token/uid，服务器答 08-08 */
	public static final class NotLoggedIn extends RuntimeException {
		public NotLoggedIn() {
			super("请先登录");
		}
	}

	private Replies() {
	}

	static JSONObject ok() {
		return flag("00-00", null);
	}

	static JSONObject ok(String key, Object v) {
		JSONObject o = ok();
		o.put(key, v);
		return o;
	}

	/** 提示给用户看的信息 */
	static JSONObject msg(String text) {
		return flag("10-00", text);
	}

	static JSONObject fail(String text) {
		return flag("04-05", text);
	}

	static JSONObject wrongPayPassword() {
		return flag("13", "支付密码错误");
	}

	static JSONObject flag(String flag, String msg) {
		JSONObject o = new JSONObject();
		o.put("flag", flag);
		if (msg != null) {
			o.put("msg", msg);
		}
		return o;
	}

	/** 从 begin（从0起）取 count 条；count<=0 取到末尾 */
	static <T> List<T> page(List<T> all, int begin, int count) {
		int from = Math.min(Math.max(begin, 0), all.size());
		int to = count <= 0 ? all.size() : Math.min(from + count, all.size());
		return new ArrayList<T>(all.subList(from, to));
	}

	/** 第 pageNo 页（从1起），每页 pageSize 条 */
	static <T> List<T> pageNo(List<T> all, int pageNo, int pageSize) {
		return page(all, (Math.max(pageNo, 1) - 1) * pageSize, pageSize);
	}
}
