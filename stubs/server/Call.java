// Part of a small working replacement of the app's backend (which can't be had): one request.
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import server.Store.User;

public final class Call {
	/** 解码后的请求 JSON，空请求体为 {} */
	public final JSONObject in;
	private final HttpExchange exchange;
	private final String path;
	private final byte[] raw;

	Call(HttpExchange exchange, String path, byte[] raw, JSONObject in) {
		this.exchange = exchange;
		this.path = path;
		this.raw = raw;
		this.in = in;
	}

	/** 请求头 token 和 uid 对应的用户，没有登录时为 null */
	public User user() {
		String uid = header("uid");
		String token = header("token");
		if (uid == null || token == null) {
			return null;
		}
		try {
			User u = Store.users.get(Long.valueOf(uid.trim()));
			return u != null && token.equals(u.token) ? u : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public User requireUser() {
		User u = user();
		if (u == null) {
			throw new Replies.NotLoggedIn();
		}
		return u;
	}

	public byte[] raw() {
		return raw;
	}

	public String header(String name) {
		return exchange.getRequestHeaders().getFirst(name);
	}

	/** 如 "user/login" */
	public String path() {
		return path;
	}
}
