// Part of a small working replacement of the app's backend (which can't be had): delivery addresses,
// orders and their payment. An order is made from the catalogue's goods, prices and postage; paying
// takes the coupon, then the wallet balance (checked against the pay password), and hands any cash
// part to the billing service of WalletApi, which leaves the order unpaid.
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
import java.util.Random;

import server.Store.User;

public final class OrderApi {
	/** 收货地址：userId -> 地址（字段即 OutputAddressListVo） */
	private static final Map<Long, List<JSONObject>> addresses = new HashMap<Long, List<JSONObject>>();
	/** 所有订单，新的在前 */
	private static final List<JSONObject> orders = new ArrayList<JSONObject>();
	/** 地区：上级 id -> 下级 [{id, name}]；以及 id -> 上级 id、id -> 名称 */
	private static final JSONObject regions = ShopApi.seed.getJSONObject("regions");
	private static final Map<String, String> regionParent = new HashMap<String, String>();
	private static final Map<String, String> regionName = new HashMap<String, String>();
	private static final Random random = new Random();

	static {
		for (String up : regions.keySet()) {
			for (Object o : regions.getJSONArray(up)) {
				regionParent.put(((JSONObject) o).getString("id"), up);
				regionName.put(((JSONObject) o).getString("id"), ((JSONObject) o).getString("name"));
			}
		}
	}

	private OrderApi() {
	}

	public static void register() {
		PetServer.route("order/addressList", new Handler() {
			public Object handle(Call call) {
				return Replies.ok("datas", WalletApi.list(addresses, call.requireUser()));
			}
		});
		// 新增（没有 id）或修改地址；countryId 是区县（没有区县时是城市）
		PetServer.route("order/saveAddress", new Handler() {
			public Object handle(Call call) {
				User u = call.requireUser();
				JSONObject in = call.in;
				String region = in.getString("countryId");
				List<String> chain = new ArrayList<String>();
				for (String c = region; c != null && !"0".equals(c); c = regionParent.get(c)) {
					chain.add(0, c);
				}
				if (chain.size() < 2 || !regionParent.containsKey(chain.get(0))) {
					return Replies.msg("请选择所在地区");
				}
				JSONObject a = ShopApi.empty(in.getString("id")) ? new JSONObject(true) : address(u, in.getString("id"));
				if (a == null) {
					return Replies.fail("地址不存在");
				}
				if (!a.containsKey("id")) {
					a.put("id", String.valueOf(Store.nextId()));
					WalletApi.list(addresses, u).add(a);
				}
				boolean isDefault = "1".equals(in.getString("isDefault"));
				if (isDefault) {
					for (JSONObject o : WalletApi.list(addresses, u)) {
						o.put("isDefault", "0");
					}
				}
				a.put("name", in.getString("name"));
				a.put("terminalId", in.getString("terminalId"));
				a.put("address", in.getString("address"));
				a.put("zipCode", in.getString("zipCode"));
				a.put("isDefault", isDefault ? "1" : "0");
				a.put("provinceId", chain.get(0));
				a.put("provinceName", regionName.get(chain.get(0)));
				a.put("cityId", chain.get(1));
				a.put("cityName", regionName.get(chain.get(1)));
				a.put("countryId", region);
				a.put("countryName", chain.size() > 2 ? regionName.get(region) : "");
				a.put("addressDetail", a.getString("provinceName") + a.getString("cityName") + a.getString("countryName")
						+ in.getString("address"));
				return Replies.ok();
			}
		});
		PetServer.route("order/deleteAddress", new Handler() {
			public Object handle(Call call) {
				User u = call.requireUser();
				JSONObject a = address(u, call.in.getString("addressId"));
				if (a == null) {
					return Replies.fail("地址不存在");
				}
				WalletApi.list(addresses, u).remove(a);
				return Replies.ok();
			}
		});
		// 省市区：id "0" 为全部省份，其他为该地区的下级
		PetServer.route("order/addressInfo", new Handler() {
			public Object handle(Call call) {
				JSONArray list = regions.getJSONArray(call.in.getString("id"));
				return Replies.ok("datas", list == null ? new JSONArray() : list);
			}
		});
		// 下单：价格、运费取自商品目录；有收货地址时加运费，自提没有运费
		PetServer.route("order/createOrder", new Handler() {
			public Object handle(Call call) {
				User u = call.requireUser();
				JSONObject in = call.in;
				JSONArray items = in.getJSONArray("orderGoodsList");
				if (items == null || items.isEmpty()) {
					return Replies.msg("请选择商品");
				}
				JSONObject a = null;
				if (!ShopApi.empty(in.getString("addressId"))) {
					a = address(u, in.getString("addressId"));
					if (a == null) {
						return Replies.msg("收货地址不存在");
					}
				}
				JSONArray lines = new JSONArray();
				long total = 0, postage = 0;
				for (Object o : items) {
					JSONObject item = (JSONObject) o;
					JSONObject g = ShopApi.goods.get(item.getLongValue("goodsId"));
					int count = item.getIntValue("count");
					if (g == null) {
						return Replies.msg("商品不存在或已下架");
					}
					if (count <= 0 || count > g.getIntValue("stock")) {
						return Replies.msg("商品库存不足");
					}
					if (a == null && "1".equals(g.getString("postFlag"))) {
						return Replies.msg("请填写收货地址");
					}
					JSONObject line = new JSONObject(true);
					line.put("id", g.getLongValue("id"));
					line.put("shopId", g.getLongValue("shopId"));
					line.put("amount", g.getLongValue("price"));
					line.put("count", count);
					line.put("name", g.getString("name"));
					line.put("image", g.getString("image"));
					lines.add(line);
					total += g.getLongValue("price") * count;
					postage += a == null ? 0 : g.getLongValue("postage");
				}
				JSONObject o = new JSONObject(true);
				o.put("orderId", String.valueOf(Store.nextId()));
				o.put("userId", u.userId);
				o.put("orderType", "60".equals(in.getString("orderType")) ? "60" : "0");
				o.put("status", 1);
				o.put("amount", total + postage);
				o.put("createTime", now());
				o.put("remark", in.getString("remark"));
				o.put("invoiceType", in.getString("invoiceType"));
				o.put("invoiceContent", in.getString("invoiceContent"));
				o.put("invoiceSubject", in.getString("invoiceSubject"));
				o.put("deliveryName", a == null ? null : a.getString("name"));
				o.put("deliveryPhone", a == null ? null : a.getString("terminalId"));
				o.put("address", a == null ? "用户自取" : a.getString("addressDetail"));
				o.put("lines", lines);
				o.put("payments", new JSONArray());
				o.put("codes", new JSONArray());
				orders.add(0, o);
				JSONObject r = Replies.ok("orderId", o.getString("orderId"));
				r.put("totalPayMoney", o.getLongValue("amount"));
				return r;
			}
		});
		// 订单列表：类型 0 商品 / 60 服务；filterEqiCloseStatus 1 只看已取消，0 不含已取消
		PetServer.route("order/orderList", new Handler() {
			public Object handle(Call call) {
				User u = call.requireUser();
				JSONObject in = call.in;
				String type = in.getString("filterEqlOrderType"), status = in.getString("status");
				boolean closed = "1".equals(in.getString("filterEqiCloseStatus"));
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject o : orders) {
					if (o.getLongValue("userId") == u.userId
							&& (ShopApi.empty(type) || type.equals(o.getString("orderType")))
							&& (ShopApi.empty(status) || status.equals(o.getString("status")))
							&& closed == (o.getIntValue("status") == 5)) {
						JSONObject v = new JSONObject(true);
						v.put("orderId", o.getString("orderId"));
						v.put("amount", ShopApi.yuan(o.getLongValue("amount")));
						v.put("createTime", o.getString("createTime"));
						v.put("status", o.getIntValue("status"));
						v.put("goodInfos", goodInfos(o));
						rows.add(v);
					}
				}
				return Replies.ok("datas", Replies.pageNo(rows, in.getIntValue("pageNo"), in.getIntValue("pageSize")));
			}
		});
		PetServer.route("order/orderDetail", new Handler() {
			public Object handle(Call call) {
				JSONObject o = order(call.requireUser(), call.in.getString("orderId"));
				if (o == null) {
					return Replies.fail("订单不存在");
				}
				JSONObject r = Replies.ok("status", o.getString("status"));
				r.put("amount", ShopApi.yuan(o.getLongValue("amount")));
				for (String k : new String[] { "createTime", "deliveryName", "deliveryPhone", "address", "remark", "invoiceSubject", "payments" }) {
					r.put(k, o.get(k));
				}
				r.put("goodsInfos", goodInfos(o));
				JSONArray codes = new JSONArray();
				for (Object c : o.getJSONArray("codes")) {
					JSONObject v = new JSONObject();
					v.put("code", c);
					codes.add(v);
				}
				r.put("verifyCodeInfos", codes);
				return r;
			}
		});
		// 只有待付款的订单可以取消
		PetServer.route("order/cancelOrder", new Handler() {
			public Object handle(Call call) {
				JSONObject o = order(call.requireUser(), call.in.getString("actOrderId"));
				if (o == null) {
					return Replies.fail("订单不存在");
				}
				if (o.getIntValue("status") != 1) {
					return Replies.msg("只有待付款的订单可以取消");
				}
				o.put("status", 5);
				return Replies.ok();
			}
		});
		PetServer.route("order/pay", new Handler() {
			public Object handle(Call call) {
				return pay(call.requireUser(), call.in);
			}
		});
	}

	/** 支付：优惠券 -> 零钱（redPack，要支付密码）-> 现金（收银台，见 WalletApi.cashPaymentSucceeds） */
	private static Object pay(User u, JSONObject in) {
		JSONObject o = order(u, in.getString("orderId"));
		if (o == null) {
			return Replies.fail("订单不存在");
		}
		if (o.getIntValue("status") != 1) {
			return Replies.msg(o.getIntValue("status") == 5 ? "订单已取消" : "订单已支付");
		}
		long due = o.getLongValue("amount");
		JSONObject card = null;
		if (!ShopApi.empty(in.getString("cardId"))) {
			card = WalletApi.card(u, in.getString("cardId"));
			long off = card == null ? -1 : WalletApi.discount(card, o.getJSONArray("lines"));
			if (off < 0) {
				return Replies.msg("优惠券不可用");
			}
			due = Math.max(0, due - off);
		}
		long red = Math.min(in.getLongValue("redPack"), due);
		if (red > 0) {
			if (u.payPassword == null) {
				return Replies.fail("请先设置支付密码");
			}
			if (!u.payPassword.equals(in.getString("password"))) {
				return Replies.wrongPayPassword();
			}
			if (red > u.balance) {
				return Replies.fail("零钱余额不足");
			}
		}
		long cash = due - red;
		boolean paid = cash == 0 || WalletApi.cashPaymentSucceeds;
		JSONObject r = Replies.ok();
		if (cash > 0) {
			r.put("redirectUrl", WalletApi.cashier("订单 " + o.getString("orderId"), cash, paid, in.getString("returnUrl")));
		}
		if (!paid) {
			r.put("msg", "请在收银台完成支付");
			return r;
		}
		u.balance -= red;
		if (red > 0) {
			WalletApi.detail(u, 3, 0, red);
		}
		if (card != null) {
			card.put("status", 1);
		}
		JSONArray payments = o.getJSONArray("payments");
		payments.add(payment("redpack", red));
		payments.add(payment("cash", cash));
		for (Object x : o.getJSONArray("lines")) {
			JSONObject line = (JSONObject) x;
			JSONObject g = ShopApi.goods.get(line.getLongValue("id"));
			g.put("stock", g.getIntValue("stock") - line.getIntValue("count"));
			g.put("sold", g.getIntValue("sold") + line.getIntValue("count"));
			// 服务订单每份一个到店验证码
			for (int i = 0; "60".equals(o.getString("orderType")) && i < line.getIntValue("count"); i++) {
				o.getJSONArray("codes").add(String.format("%010d", (long) (random.nextDouble() * 1e10)));
			}
		}
		o.put("status", 2);
		r.put("msg", "支付成功");
		return r;
	}

	private static JSONObject payment(String currency, long amount) {
		JSONObject p = new JSONObject(true);
		p.put("currency", currency);
		p.put("amount", amount);
		return p;
	}

	/** 订单里的商品（GoodInOrder，单价为元） */
	private static JSONArray goodInfos(JSONObject o) {
		JSONArray out = new JSONArray();
		for (Object x : o.getJSONArray("lines")) {
			JSONObject line = (JSONObject) x;
			JSONObject v = new JSONObject(true);
			v.put("goodsId", line.getString("id"));
			v.put("goodsName", line.getString("name"));
			v.put("goodsImage", line.getString("image"));
			v.put("price", ShopApi.yuanText(line.getLongValue("amount")));
			v.put("count", line.getString("count"));
			out.add(v);
		}
		return out;
	}

	private static JSONObject order(User u, String orderId) {
		for (JSONObject o : orders) {
			if (o.getString("orderId").equals(orderId) && o.getLongValue("userId") == u.userId) {
				return o;
			}
		}
		return null;
	}

	static JSONObject address(User u, String id) {
		for (JSONObject a : WalletApi.list(addresses, u)) {
			if (a.getString("id").equals(id)) {
				return a;
			}
		}
		return null;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
