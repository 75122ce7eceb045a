// Part of a small working replacement of the app's backend (which can't be had): the shop catalogue.
// Mall and home index, goods categories, goods and store services, shops and postage, all built from
// seed-shop.json. Money is kept in fen; the app's goods models read yuan, so the answers convert.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Store.User;

public final class ShopApi {
	static final JSONObject seed = Seed.get("seed-shop.json");
	/** 商品和服务：id -> 记录（price/marketPrice/postage 为分，stock/sold 随支付变化） */
	static final Map<Long, JSONObject> goods = new LinkedHashMap<Long, JSONObject>();
	static final Map<Long, JSONObject> shops = new LinkedHashMap<Long, JSONObject>();
	/** 分类 id -> 上级分类 id（一级分类的上级是 0） */
	private static final Map<Long, Long> parent = new HashMap<Long, Long>();
	/** 附近门店的距离（米），goods/shopServiceList 的 queryType 0 只给这个范围内的 */
	private static final double NEAR = 10000;

	static {
		for (Object o : seed.getJSONArray("goods")) {
			goods.put(((JSONObject) o).getLong("id"), (JSONObject) o);
		}
		for (Object o : seed.getJSONArray("shops")) {
			shops.put(((JSONObject) o).getLong("shopId"), (JSONObject) o);
		}
		linkCategories(seed.getJSONArray("categories"), 0);
	}

	private ShopApi() {
	}

	private static void linkCategories(JSONArray list, long up) {
		for (Object o : list) {
			JSONObject c = (JSONObject) o;
			parent.put(c.getLong("id"), up);
			linkCategories(c.getJSONArray("list"), c.getLong("id"));
		}
	}

	public static void register() {
		// 商城首页（IBuyFragment）：广告、频道、"最爱好货"按宠物类别（common/dog/cat）
		PetServer.route("index/getMallIndex", new Handler() {
			public Object handle(Call call) {
				String breed = call.in.getString("breed");
				JSONArray sections = seed.getJSONObject("mallIndex").getJSONArray(breed == null ? "common" : breed);
				if (sections == null) {
					return Replies.fail("没有这个宠物类别");
				}
				JSONArray list = new JSONArray();
				for (Object o : sections) {
					JSONObject s = ((JSONObject) o).clone();
					if (s.containsKey("GOODS")) {
						JSONArray data = new JSONArray();
						for (Object id : (JSONArray) s.remove("GOODS")) {
							JSONObject g = goods.get(((Number) id).longValue());
							JSONObject cell = new JSONObject(true);
							cell.put("ID", g.getString("id"));
							cell.put("NAME", g.getString("name"));
							cell.put("PRICE", yuanText(g.getLongValue("price")));
							cell.put("IMG", g.getString("image"));
							cell.put("EVENT_ID", "16");
							data.add(cell);
						}
						s.put("DATA", data);
					}
					list.add(s);
				}
				JSONObject r = index();
				r.put("TYPE", breed == null ? "common" : breed);
				r.put("LIST", list);
				return r;
			}
		});
		// 首页（HomeNewFragment）：LIST[0] 广告，LIST[1] 服务入口
		PetServer.route("index/getIndexByAreaCode", new Handler() {
			public Object handle(Call call) {
				JSONObject r = index();
				r.put("LIST", seed.getJSONArray("homeIndex"));
				return r;
			}
		});
		// 分类（ChannelNewActivity）
		PetServer.route("index/getClassificationConfig", new Handler() {
			public Object handle(Call call) {
				JSONObject r = Replies.ok("updateTime", seed.getString("indexTime"));
				r.put("data", seed.getJSONArray("categories"));
				return r;
			}
		});
		// 商品列表（MallFragment；搜索的 SearchServiceFragment 即 ChildServiceFragment）：type "12" 商品、
		// "11" 服务（只看 areaCode 地区门店的）；按分类、宠物、关键字筛选，按 sort 排序
		PetServer.route("goods/goodsList", new Handler() {
			public Object handle(Call call) {
				JSONObject in = call.in;
				boolean services = "11".equals(in.getString("type"));
				String breed = in.getString("breedType");
				String key = in.getString("keyWord");
				final String sort = in.getString("sort");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject g : goods.values()) {
					if (isService(g) == services && inCategory(g, in.getString("categoryId"))
							&& (!services || inArea(shops.get(g.getLong("shopId")), in.getString("areaCode")))
							&& (empty(breed) || "0".equals(breed) || g.getString("petType").contains(breed))
							&& (empty(key) || g.getString("name").contains(key.trim()))) {
						rows.add(g);
					}
				}
				// 排序：1 默认（按编号），2 价格最低，3 价格最高，4 销量最高
				Collections.sort(rows, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						if ("2".equals(sort) || "3".equals(sort)) {
							int c = Long.compare(a.getLongValue("price"), b.getLongValue("price"));
							return "2".equals(sort) ? c : -c;
						}
						if ("4".equals(sort)) {
							return Integer.compare(b.getIntValue("sold"), a.getIntValue("sold"));
						}
						return Long.compare(a.getLongValue("id"), b.getLongValue("id"));
					}
				});
				List<JSONObject> out = new ArrayList<JSONObject>();
				for (JSONObject g : Replies.pageNo(rows, in.getIntValue("pageNo"), in.getIntValue("pageSize"))) {
					out.add(goodsVo(g));
				}
				JSONObject r = Replies.ok("totalCount", rows.size());
				r.put("datas", out);
				return r;
			}
		});
		// 提供服务的门店（ChildNewServiceFragment）：queryType 0 为附近（NEAR 以内）的门店，1 为其余门店，
		// 都按距离排序；begin 从1起
		PetServer.route("goods/shopServiceList", new Handler() {
			public Object handle(Call call) {
				JSONObject in = call.in;
				String area = in.getString("areaCode");
				double lat = in.getDoubleValue("latitude"), lng = in.getDoubleValue("longitude");
				boolean located = lat != 0 && lng != 0;
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject s : shops.values()) {
					if (!inArea(s, area)) {
						continue;
					}
					List<JSONObject> list = new ArrayList<JSONObject>();
					for (JSONObject g : goods.values()) {
						if (isService(g) && s.getLongValue("shopId") == g.getLongValue("shopId")
								&& matches(g, in.getJSONArray("goodsTypeIds"), in.getJSONArray("petBreedIds"))) {
							list.add(goodsVo(g));
						}
					}
					double d = located ? Views.distance(new double[] { lat, lng }, s.getDoubleValue("mapDim"),
							s.getDoubleValue("mapLong")) : 0;
					if (list.isEmpty() || (in.getIntValue("queryType") == 0) != (located && d <= NEAR)) {
						continue;
					}
					JSONObject row = new JSONObject(true);
					row.put("shopId", s.getString("shopId"));
					row.put("shopName", s.getString("name"));
					row.put("shopImg", s.getString("imagePath"));
					row.put("shopAddress", s.getString("address"));
					row.put("shopPhone", s.getString("phone"));
					row.put("star", s.getString("star"));
					row.put("distance", Math.round(d));
					row.put("goods", list);
					rows.add(row);
				}
				Collections.sort(rows, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return Long.compare(a.getLongValue("distance"), b.getLongValue("distance"));
					}
				});
				return Replies.ok("data", Replies.page(rows, in.getIntValue("begin") - 1, in.getIntValue("count")));
			}
		});
		// 商户搜索（SearchShopFragment 即 ChildShopFragment）：地区内名称、地址或服务名含 searchKey 的门店，
		// 有位置时按距离排序；begin 从1起
		PetServer.route("shop/shopList", new Handler() {
			public Object handle(Call call) {
				JSONObject in = call.in;
				String key = empty(in.getString("searchKey")) ? "" : in.getString("searchKey").trim();
				double lat = in.getDoubleValue("mapDim"), lng = in.getDoubleValue("mapLong");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject s : shops.values()) {
					boolean hit = s.getString("name").contains(key) || s.getString("address").contains(key);
					for (JSONObject g : goods.values()) {
						hit |= isService(g) && g.getLongValue("shopId") == s.getLongValue("shopId")
								&& g.getString("name").contains(key);
					}
					if (hit && inArea(s, in.getString("areaCode"))) {
						JSONObject row = new JSONObject(true);
						row.put("id", s.getString("shopId"));
						row.put("name", s.getString("name"));
						row.put("img", s.getString("imagePath"));
						row.put("address", s.getString("address"));
						row.put("dintance", lat != 0 && lng != 0 ? Math.round(Views.distance(new double[] { lat, lng },
								s.getDoubleValue("mapDim"), s.getDoubleValue("mapLong"))) : 0);
						rows.add(row);
					}
				}
				Collections.sort(rows, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return Long.compare(a.getLongValue("dintance"), b.getLongValue("dintance"));
					}
				});
				JSONObject r = Replies.ok("totalCount", rows.size());
				r.put("data", Replies.page(rows, in.getIntValue("begin") - 1, in.getIntValue("count")));
				return r;
			}
		});
		// 商品或服务详情（GoodDetailActivity module 1，ServiceDetailsActivity module 2）
		PetServer.route("goods/goodsDetail", new Handler() {
			public Object handle(Call call) {
				JSONObject g = goods.get(call.in.getLongValue("goodId"));
				if (g == null) {
					return Replies.fail("商品不存在或已下架");
				}
				JSONObject s = shops.get(g.getLong("shopId"));
				JSONObject r = Replies.ok();
				r.put("id", g.getString("id"));
				r.put("name", g.getString("name"));
				r.put("image", Collections.singletonList(g.getString("image")));
				r.put("shopPrice", yuan(g.getLongValue("price")));
				r.put("marketPrice", yuan(g.getLongValue("marketPrice")));
				r.put("saleNum", g.getIntValue("sold"));
				r.put("stockNum", g.getIntValue("stock"));
				r.put("expenses", g.getLongValue("postage") == 0 ? "0" : yuanText(g.getLongValue("postage")));
				r.put("warmPrompt", g.getString("warmPrompt"));
				r.put("reservation", g.getString("reservation"));
				r.put("storeName", seed.getString("storeName"));
				r.put("storePhone", seed.getString("storePhone"));
				r.put("postFlag", g.getString("postFlag"));
				r.put("webDetail", page(g.getString("name"), g.getString("detail")));
				JSONObject shop = new JSONObject(true);
				for (String k : new String[] { "shopId", "name", "address", "phone", "imagePath", "mapLong", "mapDim" }) {
					shop.put(k, s.getString(k));
				}
				shop.put("saleId", s.getString("shopId"));
				r.put("shopInfo", Collections.singletonList(shop));
				// 同一门店的其他服务，最多两个
				List<JSONObject> others = new ArrayList<JSONObject>();
				for (JSONObject o : goods.values()) {
					if (others.size() < 2 && o != g && isService(o) == isService(g)
							&& o.getLongValue("shopId") == g.getLongValue("shopId")) {
						others.add(goodsVo(o));
					}
				}
				r.put("otherItems", others);
				return r;
			}
		});
		// 运费：{ADDRESS_ID, GOODS:[{COUNT, GOOD_ID}]} -> GOODS:[{GOOD_ID, LOGISTICSFEE(分)}]
		PetServer.route("goods/getPostage", new Handler() {
			public Object handle(Call call) {
				User u = call.requireUser();
				if (OrderApi.address(u, call.in.getString("ADDRESS_ID")) == null) {
					return Replies.fail("收货地址不存在");
				}
				JSONArray out = new JSONArray();
				for (Object o : call.in.getJSONArray("GOODS")) {
					JSONObject g = goods.get(((JSONObject) o).getLongValue("GOOD_ID"));
					if (g == null) {
						return Replies.fail("商品不存在或已下架");
					}
					JSONObject p = new JSONObject(true);
					p.put("GOOD_ID", g.getString("id"));
					p.put("LOGISTICSFEE", g.getLongValue("postage"));
					out.add(p);
				}
				return Replies.ok("GOODS", out);
			}
		});
		// 门店详情（ShopDetailActivity）
		PetServer.route("shop/shopDetail", new Handler() {
			public Object handle(Call call) {
				JSONObject s = shops.get(call.in.getLongValue("shopId"));
				if (s == null) {
					return Replies.fail("门店不存在");
				}
				JSONObject r = Replies.ok();
				for (String k : new String[] { "name", "imagePath", "openTime", "busLine", "star", "address", "phone",
						"mapDim", "mapLong" }) {
					r.put(k, s.getString(k));
				}
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject g : goods.values()) {
					if (isService(g) && g.getLongValue("shopId") == s.getLongValue("shopId")) {
						list.add(goodsVo(g));
					}
				}
				r.put("services", list);
				return r;
			}
		});
	}

	/** 首页 JSON 的头：不分城市，缓存为 000000_… 文件 */
	private static JSONObject index() {
		JSONObject r = Replies.ok("TIME", seed.getString("indexTime"));
		r.put("CITY_CODE", "");
		r.put("PARENT_CODE", "000000");
		return r;
	}

	/** 列表里的一个商品或服务（OutputGoodsVo） */
	static JSONObject goodsVo(JSONObject g) {
		JSONObject v = new JSONObject(true);
		v.put("id", g.getString("id"));
		v.put("storeId", g.getString("shopId"));
		// 服务列表（ServiceListAdapter）把 storeName 当作门店名显示
		v.put("storeName", isService(g) ? shops.get(g.getLong("shopId")).getString("name") : seed.getString("storeName"));
		v.put("name", g.getString("name"));
		v.put("image", g.getString("image"));
		v.put("shopPrice", yuan(g.getLongValue("price")));
		v.put("marketPrice", yuan(g.getLongValue("marketPrice")));
		v.put("saleNum", g.getIntValue("sold"));
		v.put("storeNum", g.getIntValue("stock"));
		v.put("reservation", g.getString("reservation"));
		return v;
	}

	/** 门店在这个地区（城市或区县；空或 "-1" 为不限） */
	private static boolean inArea(JSONObject shop, String area) {
		return empty(area) || "-1".equals(area) || area.equals(shop.getString("regionId"))
				|| area.equals(shop.getString("cityId"));
	}

	/** 服务是一级分类 1（服务）下的 */
	static boolean isService(JSONObject g) {
		long c = g.getLongValue("category");
		while (parent.containsKey(c) && parent.get(c) != 0) {
			c = parent.get(c);
		}
		return c == 1;
	}

	/** 分类为空、"1"（全部服务）、"2"（全部商品），或是商品分类本身或其上级 */
	private static boolean inCategory(JSONObject g, String category) {
		if (empty(category) || "1".equals(category) || "2".equals(category)) {
			return true;
		}
		for (Long c = g.getLong("category"); c != null && c != 0; c = parent.get(c)) {
			if (category.equals(String.valueOf(c))) {
				return true;
			}
		}
		return false;
	}

	/** goodsTypeIds（1 为全部服务）与 petBreedIds（1 猫，2 狗）都空或有一个合上 */
	private static boolean matches(JSONObject g, JSONArray types, JSONArray pets) {
		boolean type = types == null || types.isEmpty(), pet = pets == null || pets.isEmpty();
		for (int i = 0; !type && i < types.size(); i++) {
			type = inCategory(g, types.getString(i));
		}
		for (int i = 0; !pet && i < pets.size(); i++) {
			pet = g.getString("petType").contains(pets.getString(i));
		}
		return type && pet;
	}

	/** 图文详情页：本替代服务生成的 data: 页面，不访问网络 */
	static String page(String title, String body) {
		String html = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
		return "data:text/html;charset=utf-8;base64,"
				+ Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8));
	}

	static double yuan(long fen) {
		return fen / 100.0;
	}

	static String yuanText(long fen) {
		return BigDecimal.valueOf(fen, 2).toPlainString();
	}

	static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
