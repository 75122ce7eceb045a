// Part of a small working replacement of the app's backend (which can't be had): the wallet.
// Balance (Store.User.balance, fen), coupons and special-price cards (a new user gets the seed's
// newUserCoupons), income/expense history, rewards between users, and the pay password.
// Cash payment (order/pay with a cash part, redpacket/charge) is a billing service this replacement
// does not have: it answers with a cashier page of its own that never leads to the app's success URL,
// and nothing is paid — unless test code sets cashPaymentSucceeds.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.Store.User;

public final class WalletApi {
	/** 现金支付（支付宝 WAP、充值）是否当作已付款；只有测试代码设置它 */
	public static volatile boolean cashPaymentSucceeds = false;

	/** 卡券：userId -> 卡（字段即 CardInfoVo；status 0 未使用、1 已使用） */
	private static final Map<Long, List<JSONObject>> cards = new HashMap<Long, List<JSONObject>>();
	/** 收支明细：userId -> 明细（MoneyDetailBean），新的在前 */
	private static final Map<Long, List<JSONObject>> details = new HashMap<Long, List<JSONObject>>();
	/** 打赏：{from, to, amount, time}，新的在前 */
	private static final List<JSONObject> rewards = new ArrayList<JSONObject>();

	private WalletApi() {
	}

	public static void register() {
		PetServer.route("redpacket/wallet", new Handler() {
			public Object handle(Call call) {
				JSONObject account = new JSONObject();
				account.put("amount", call.requireUser().balance);
				return Replies.ok("obj", account);
			}
		});
		// 我的：零钱、可用红包数、可用特价数
		PetServer.route("redpacket/statistics", new Handler() {
			public Object handle(Call call) {
				User u = call.requireUser();
				int coupon = 0, special = 0;
				for (JSONObject c : cards(u)) {
					if (vo(c).getIntValue("status") == 0) {
						if (c.getIntValue("privilegeType") == 1) {
							special++;
						} else {
							coupon++;
						}
					}
				}
				JSONObject r = Replies.ok("wallet", u.balance);
				r.put("coupon", coupon);
				r.put("special", special);
				return r;
			}
		});
		// 卡券：goodsInfos 时为这些商品可用的；type 1 为未使用的，2 为已使用或过期的
		PetServer.route("redpacket/ticket", new Handler() {
			public Object handle(Call call) {
				JSONArray infos = call.in.getJSONArray("goodsInfos");
				boolean used = call.in.getIntValue("type") == 2;
				List<JSONObject> out = new ArrayList<JSONObject>();
				for (JSONObject c : cards(call.requireUser())) {
					JSONObject v = vo(c);
					int st = v.getIntValue("status");
					if (infos != null ? st == 0 && discount(c, infos) >= 0 : used == (st != 0)) {
						out.add(v);
					}
				}
				return Replies.ok("datas", out);
			}
		});
		PetServer.route("redpacket/charge", new Handler() {
			public Object handle(Call call) {
				User u = call.requireUser();
				long amount = call.in.getLongValue("amount");
				if (amount <= 0) {
					return Replies.msg("请输入正确充值金额");
				}
				boolean paid = cashPaymentSucceeds;
				if (paid) {
					u.balance += amount;
					detail(u, 1, 1, amount);
				}
				return Replies.ok("redirectUrl", cashier("钱包充值", amount, paid, null));
			}
		});
		PetServer.route("redpacket/details", new Handler() {
			public Object handle(Call call) {
				return Replies.ok("datas", Replies.pageNo(list(details, call.requireUser()), call.in.getIntValue("page"),
						call.in.getIntValue("pageSize")));
			}
		});
		PetServer.route("redpacket/acceptReward", new Handler() {
			public Object handle(Call call) {
				return rewards(call, "to", "from", "ttotal", "tamount");
			}
		});
		PetServer.route("redpacket/sendReward", new Handler() {
			public Object handle(Call call) {
				return rewards(call, "from", "to", "statol", "samount");
			}
		});
		// 打赏：从自己的零钱转给 tuid
		PetServer.route("redpacket/reward", new Handler() {
			public Object handle(Call call) {
				User u = call.requireUser();
				Long tuid = call.in.getLong("tuid");
				User to = tuid == null ? null : Store.users.get(tuid);
				long amount = call.in.getLongValue("amount");
				if (to == null) {
					return Replies.fail("用户不存在");
				}
				if (to == u) {
					return Replies.msg("不能打赏自己");
				}
				if (amount <= 0) {
					return Replies.msg("请输入打赏金额");
				}
				if (u.payPassword == null) {
					return Replies.fail("请先设置支付密码");
				}
				if (!u.payPassword.equals(call.in.getString("userPwd"))) {
					return Replies.wrongPayPassword();
				}
				if (amount > u.balance) {
					return Replies.msg("钱包余额不足");
				}
				u.balance -= amount;
				to.balance += amount;
				detail(u, 2, 0, amount);
				detail(to, 2, 1, amount);
				JSONObject r = new JSONObject();
				r.put("from", u.userId);
				r.put("to", to.userId);
				r.put("amount", amount);
				r.put("time", OrderApi.now());
				rewards.add(0, r);
				return Replies.ok();
			}
		});
		PetServer.route("redpacket/checkPayPassword", new Handler() {
			public Object handle(Call call) {
				User u = call.requireUser();
				if (u.payPassword == null) {
					return Replies.fail("您还没有设置支付密码");
				}
				return u.payPassword.equals(call.in.getString("password")) ? Replies.ok() : Replies.fail("支付密码错误");
			}
		});
		PetServer.route("redpacket/changePayPassword", new Handler() {
			public Object handle(Call call) {
				User u = call.requireUser();
				if (u.payPassword == null) {
					return Replies.fail("您还没有设置支付密码");
				}
				if (!u.payPassword.equals(call.in.getString("oldPwd"))) {
					return Replies.wrongPayPassword();
				}
				return setPayPassword(u, call.in.getString("newPwd"));
			}
		});
		// 凭短信验证码设置（或重设）支付密码
		PetServer.route("redpacket/forgetPayPassword", new Handler() {
			public Object handle(Call call) {
				User u = call.requireUser();
				String phone = call.in.getString("userName");
				if (!u.phone.equals(phone) || !Sms.check(phone, call.in.getString("captcha"))) {
					return Replies.msg("验证码错误");
				}
				return setPayPassword(u, call.in.getString("userPwd"));
			}
		});
	}

	private static Object setPayPassword(User u, String pwd) {
		if (pwd == null || !pwd.matches("\\d{6}")) {
			return Replies.msg("支付密码须为6位数字");
		}
		u.payPassword = pwd;
		return Replies.ok();
	}

	/** 收到的（me "to"）或发出的（me "from"）打赏，附对方的头像昵称，和次数、总额 */
	private static Object rewards(Call call, String me, String other, String countKey, String sumKey) {
		User u = call.requireUser();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		long sum = 0;
		for (JSONObject r : rewards) {
			if (r.getLongValue(me) == u.userId) {
				User o = Store.users.get(r.getLong(other));
				JSONObject v = new JSONObject(true);
				v.put("avatar", o.avatar);
				v.put("nickName", o.nickName);
				v.put("amount", r.getLongValue("amount"));
				v.put("time", r.getString("time"));
				rows.add(v);
				sum += r.getLongValue("amount");
			}
		}
		JSONObject out = Replies.ok("datas", Replies.pageNo(rows, call.in.getIntValue("page"), call.in.getIntValue("pageSize")));
		out.put(countKey, (long) rows.size());
		out.put(sumKey, sum);
		return out;
	}

	/** 记一笔收支：type 1 充值、2 打赏、3 消费、4 退款；state 0 支出、1 收入 */
	static void detail(User u, int type, int state, long amount) {
		JSONObject d = new JSONObject(true);
		d.put("type", type);
		d.put("time", new Date());
		d.put("state", state);
		d.put("amount", amount);
		list(details, u).add(0, d);
	}

	/** map 中 u 的那一份，第一次用到时放进一份空的 */
	static List<JSONObject> list(Map<Long, List<JSONObject>> map, User u) {
		List<JSONObject> l = map.get(u.userId);
		if (l == null) {
			l = new ArrayList<JSONObject>();
			map.put(u.userId, l);
		}
		return l;
	}

	/** 用户的卡券；第一次用到时发给新用户的那几张 */
	private static List<JSONObject> cards(User u) {
		List<JSONObject> l = cards.get(u.userId);
		if (l == null) {
			l = list(cards, u);
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			long now = System.currentTimeMillis();
			for (Object o : ShopApi.seed.getJSONArray("newUserCoupons")) {
				JSONObject c = ((JSONObject) o).clone();
				long days = c.getLongValue("days");
				c.remove("days");
				c.put("id", Store.nextId());
				c.put("couponId", c.getLongValue("id"));
				c.put("startTime", f.format(new Date(now)));
				c.put("endTime", f.format(new Date(now + days * 24 * 3600 * 1000)));
				c.put("status", 0);
				l.add(c);
			}
		}
		return l;
	}

	static JSONObject card(User u, String id) {
		for (JSONObject c : cards(u)) {
			if (c.getString("id").equals(id) && vo(c).getIntValue("status") == 0) {
				return c;
			}
		}
		return null;
	}

	/** 给 app 的卡（CardInfoVo）：过了有效期的未使用卡为 2 已过期 */
	private static JSONObject vo(JSONObject c) {
		JSONObject v = c.clone();
		if (v.getIntValue("status") == 0 && OrderApi.now().compareTo(v.getString("endTime")) > 0) {
			v.put("status", 2);
		}
		return v;
	}

	/**
	 * 这张卡用在这些商品（GoodsInfo：id、shopId、amount 单价分、count）上优惠多少分，不能用时为 -1。
	 * 红包（2）要满 amountLimit、合 shopLimit；特价（1）把 goodsLimit 中一件商品的单价降到 amount。
	 */
	static long discount(JSONObject card, JSONArray lines) {
		long total = 0;
		JSONArray shops = card.getJSONArray("shopLimit");
		boolean shopOk = shops == null || shops.isEmpty();
		for (Object o : lines) {
			JSONObject g = (JSONObject) o;
			total += g.getLongValue("amount") * g.getIntValue("count");
			shopOk |= has(shops, g.getLongValue("shopId"));
			if (card.getIntValue("privilegeType") == 1 && has(card.getJSONArray("goodsLimit"), g.getLongValue("id"))
					&& g.getLongValue("amount") > card.getLongValue("amount")) {
				return g.getLongValue("amount") - card.getLongValue("amount");
			}
		}
		if (card.getIntValue("privilegeType") == 1 || !shopOk || total < card.getLongValue("amountLimit")) {
			return -1;
		}
		return Math.min(card.getLongValue("amount"), total);
	}

	private static boolean has(JSONArray ids, long id) {
		for (int i = 0; ids != null && i < ids.size(); i++) {
			if (ids.getLongValue(i) == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 收银台页面（本替代服务生成的 data: 页面，不访问网络）。没有真实的支付渠道，未付款时页面只说明
	 * 这一点；已付款（cashPaymentSucceeds）时给一个回到 returnUrl 的链接。
	 */
	static String cashier(String what, long fen, boolean paid, String returnUrl) {
		String text = what + "：现金支付 ¥" + ShopApi.yuanText(fen) + "。<br>";
		if (paid) {
			text += "已付款。" + (ShopApi.empty(returnUrl) ? "" : "<a href=\"" + returnUrl + "\">返回商户</a>");
		} else {
			text += "这是应用后台的替代服务，没有接入真实的支付渠道：不会收取这笔款项，也不会记为已付款。";
		}
		return ShopApi.page("收银台", text);
	}
}
