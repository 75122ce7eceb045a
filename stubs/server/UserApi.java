// Part of a small working replacement of the app's backend (which can't be had): accounts, profiles,
// follows and finding people (user/*), and the SMS captcha (captcha/sendMobileCaptcha).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.Store.Pet;
import server.Store.User;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class UserApi implements Handler {
	private static final String[] THIRD = { "qqId", "wechatId", "sinaweiboId" };

	static void register() {
		UserApi h = new UserApi();
		for (String p : new String[] { "captcha/sendMobileCaptcha", "user/register", "user/login",
				"user/forgetPassword", "user/resetPassword", "user/userDetail", "user/modifyUser", "user/bound",
				"user/follow", "user/unFollow", "user/follows", "user/fans", "user/getNewFansCount",
				"user/searchUserByName", "user/findNearByUsers", "user/getUsersByAreaCode", "user/getUserByHotBreed",
				"user/searchUserByFollow", "user/searchUserByMultiBreed", "user/searchUserByActive" }) {
			PetServer.route(p, h);
		}
	}

	@Override
	public Object handle(Call c) throws Exception {
		JSONObject in = c.in;
		User me = c.user();
		switch (c.path()) {
		case "captcha/sendMobileCaptcha": {
			// 类型 1 注册/绑定手机，2 找回登录密码，3 找回支付密码
			String phone = in.getString("terminalId");
			int type = in.getIntValue("type");
			boolean known = Store.userByPhone(phone) != null;
			if (type == 1 && known) {
				return Replies.msg("该手机号已注册");
			}
			if (type != 1 && !known) {
				return Replies.msg("该手机号未注册");
			}
			Sms.send(phone, type);
			return Replies.ok();
		}
		case "user/register": {
			String phone = in.getString("userName");
			if (Store.userByPhone(phone) != null) {
				return Replies.msg("该手机号已注册");
			}
			if (!Sms.check(phone, in.getString("captcha"))) {
				return Replies.msg("验证码错误");
			}
			User u = Store.newUser();
			u.phone = phone;
			u.password = in.getString("userPwd");
			return Replies.ok();
		}
		case "user/login": {
			User u = Store.userByPhone(in.getString("userName"));
			if (u == null || u.password == null || !u.password.equals(in.getString("userPwd"))) {
				return Replies.msg("手机号或密码错误");
			}
			return login(u, in);
		}
		case "user/forgetPassword": {
			User u = Store.userByPhone(in.getString("userName"));
			if (u == null) {
				return Replies.msg("该手机号未注册");
			}
			if (!Sms.check(u.phone, in.getString("captcha"))) {
				return Replies.msg("验证码错误");
			}
			u.password = in.getString("newPwd");
			return Replies.ok();
		}
		case "user/resetPassword": {
			User u = c.requireUser();
			if (u.password == null || !u.password.equals(in.getString("oldPwd"))) {
				return Replies.msg("原密码错误");
			}
			u.password = in.getString("newPwd");
			return Replies.ok();
		}
		case "user/userDetail":
			return detail(in.containsKey("userId") ? Store.users.get(in.getLong("userId")) : c.requireUser(), me);
		case "user/modifyUser": {
			User u = c.requireUser();
			if (in.getString("nickName") != null) {
				u.nickName = in.getString("nickName");
			}
			if (in.getString("sex") != null) {
				u.sex = in.getString("sex");
			}
			if (in.getString("areaCode") != null) {
				u.areaCode = in.getString("areaCode");
			}
			if (notEmpty(in.getString("img"))) {
				u.avatar = Store.saveImage(Base64.getMimeDecoder().decode(in.getString("img")));
			}
			return Replies.ok("img", u.avatar);
		}
		case "user/bound":
			return bound(c.requireUser(), in);
		case "user/follow": {
			User u = c.requireUser();
			User target = Store.users.get(in.getLongValue("targetUserId"));
			if (target == null) {
				return Replies.msg("用户不存在");
			}
			if (target == u) {
				return Replies.msg("不能关注自己");
			}
			if (!u.follows.containsKey(target.userId)) {
				u.follows.put(target.userId, Store.nextId());
			}
			return Replies.flag("00-00", "关注成功");
		}
		case "user/unFollow":
			c.requireUser().follows.remove(in.getLongValue("targetUserId"));
			return Replies.flag("00-00", "已取消关注");
		case "user/follows": {
			User u = c.requireUser();
			List<User> list = new ArrayList<User>();
			for (Long id : Views.newest(u.follows.keySet())) {
				list.add(Store.users.get(id));
			}
			return datas(Views.rows(list, in), u, null);
		}
		case "user/fans":
			return datas(Views.rows(fans(c.requireUser(), 0), in), me, null);
		case "user/getNewFansCount": {
			// 上次取数之后新增的粉丝
			User u = c.requireUser();
			int n = fans(u, u.fansSeen).size();
			u.fansSeen = Store.nextId();
			return Replies.ok("newFansCount", String.valueOf(n));
		}
		case "user/searchUserByName": {
			String key = in.getString("userName");
			List<User> list = new ArrayList<User>();
			for (User u : others(me)) {
				if (notEmpty(key) && (key.equals(u.phone) || (u.nickName != null && u.nickName.contains(key)))) {
					list.add(u);
				}
			}
			return datas(Replies.page(list, 0, in.getIntValue("count")), me, null);
		}
		case "user/findNearByUsers": {
			// 附近的人：有位置的用户按距离由近到远；按 page/pageSize 分页
			double[] origin = Views.origin(in, me);
			if (me != null && origin != null) {
				me.lat = origin[0];
				me.lng = origin[1];
			}
			Map<User, Double> near = new LinkedHashMap<User, Double>();
			for (User u : others(me)) {
				if (origin != null && Views.located(u.lat, u.lng)) {
					near.put(u, Views.distance(origin, u.lat, u.lng));
				}
			}
			return datas(Replies.pageNo(Views.sorted(near, true), in.getIntValue("page"), in.getIntValue("pageSize")),
					me, origin);
		}
		case "user/getUsersByAreaCode": {
			// 同城：地区码前4位（市）相同
			String area = in.getString("areaCode");
			List<User> list = new ArrayList<User>();
			for (User u : others(me)) {
				if (notEmpty(area) && u.areaCode != null && city(u.areaCode).equals(city(area))) {
					list.add(u);
				}
			}
			return datas(Replies.page(list, 0, in.getIntValue("count")), me, null);
		}
		case "user/getUserByHotBreed":
			return datas(Replies.page(active(me, Seed.get(Views.SEED).getJSONArray("hotBreeds"), 0), 0,
					in.getIntValue("count")), me, null);
		case "user/searchUserByMultiBreed":
			return datas(Views.rows(active(me, in.getJSONArray("breedId"), in.getIntValue("day")), in), me, null);
		case "user/searchUserByActive":
			return datas(Views.rows(active(me, null, in.getIntValue("day")), in), me, null);
		case "user/searchUserByFollow": {
			// 可能认识的人：我关注的人所关注的人，和我的粉丝中我还没关注的
			User u = c.requireUser();
			List<User> list = new ArrayList<User>();
			for (User x : others(u)) {
				if (u.follows.containsKey(x.userId)) {
					continue;
				}
				boolean known = x.follows.containsKey(u.userId);
				for (Long f : u.follows.keySet()) {
					known |= Store.users.get(f).follows.containsKey(x.userId);
				}
				if (known) {
					list.add(x);
				}
			}
			return datas(Replies.page(list, 0, in.getIntValue("count")), u, null);
		}
		}
		return null;
	}

	/** 登录成功：记下位置和活跃时间，答 OutputLoginVo 的字段 */
	private static JSONObject login(User u, JSONObject in) {
		double[] origin = Views.origin(in, null);
		if (origin != null) {
			u.lat = origin[0];
			u.lng = origin[1];
		}
		u.lastActive = System.currentTimeMillis();
		JSONObject o = Replies.ok();
		o.put("token", u.token);
		o.put("userId", u.userId);
		o.put("sex", u.sex);
		o.put("nickName", u.nickName);
		o.put("avatar", u.avatar);
		o.put("areaCode", u.areaCode);
		o.put("payPwdState", u.payPassword != null);
		o.put("newPerson", false);
		for (String t : THIRD) {
			o.put(t, u.third.get(t));
		}
		return o;
	}

	/** OutputUserDetailVo 的字段 */
	private static JSONObject detail(User u, User viewer) {
		if (u == null) {
			return Replies.msg("用户不存在");
		}
		int blogs = 0, favs = 0;
		for (Store.Blog b : Store.blogs.values()) {
			blogs += b.userId == u.userId ? 1 : 0;
			favs += b.favs.containsKey(u.userId) ? 1 : 0;
		}
		List<JSONObject> pets = new ArrayList<JSONObject>();
		for (Pet p : u.pets) {
			pets.add(Views.pet(p));
		}
		JSONObject o = Replies.ok();
		o.put("terminalId", u.phone);
		o.put("sex", u.sex);
		o.put("nickName", u.nickName);
		o.put("img", u.avatar);
		o.put("areaCode", u.areaCode);
		o.put("blogCount", String.valueOf(blogs));
		o.put("fansCount", String.valueOf(fans(u, 0).size()));
		o.put("favoriteCount", String.valueOf(favs));
		o.put("followCount", String.valueOf(u.follows.size()));
		o.put("payPwdState", u.payPassword != null);
		o.put("followed", viewer != null && viewer.follows.containsKey(u.userId));
		for (String t : THIRD) {
			o.put(t, u.third.get(t));
		}
		o.put("petInfoList", pets);
		return o;
	}

	/** 绑定或解绑（空 id）第三方账号或手机号；绑手机要验证码，可同时设登录密码 */
	private static JSONObject bound(User u, JSONObject in) {
		for (String t : THIRD) {
			if (in.containsKey(t)) {
				String id = in.getString(t);
				User other = Store.userByThird(t, id);
				if (other != null && other != u) {
					return Replies.msg("该账号已绑定其他用户");
				}
				if (notEmpty(id)) {
					u.third.put(t, id);
				} else {
					u.third.remove(t);
				}
			}
		}
		if (in.containsKey("terminalId")) {
			String phone = in.getString("terminalId");
			if (!notEmpty(phone)) {
				u.phone = null;
			} else {
				User other = Store.userByPhone(phone);
				if (other != null && other != u) {
					return Replies.msg("该手机号已注册");
				}
				if (!Sms.check(phone, in.getString("captcha"))) {
					return Replies.msg("验证码错误");
				}
				u.phone = phone;
				if (notEmpty(in.getString("userPwd"))) {
					u.password = in.getString("userPwd");
				}
			}
		}
		return Replies.ok();
	}

	/** u 的粉丝（在戳 after 之后关注的），最新的在前 */
	private static List<User> fans(User u, long after) {
		Map<User, Long> fans = new LinkedHashMap<User, Long>();
		for (User x : Store.users.values()) {
			Long when = x.follows.get(u.userId);
			if (when != null && when > after) {
				fans.put(x, when);
			}
		}
		return Views.sorted(fans, false);
	}

	/** 除我以外的用户 */
	private static List<User> others(User me) {
		List<User> list = new ArrayList<User>(Store.users.values());
		list.remove(me);
		return list;
	}

	/** day 天内活跃（day<=0 不限）、有 breedIds 中品种宠物（null 不限）的其他用户，最近活跃的在前 */
	private static List<User> active(User me, JSONArray breedIds, int day) {
		long since = day > 0 ? System.currentTimeMillis() - day * 86400000L : 0;
		Map<User, Long> found = new LinkedHashMap<User, Long>();
		for (User u : others(me)) {
			boolean breed = breedIds == null;
			for (Pet p : u.pets) {
				breed = breed || breedIds.contains(p.breedId) || breedIds.contains((long) p.breedId);
			}
			if (breed && u.lastActive >= since) {
				found.put(u, u.lastActive);
			}
		}
		return Views.sorted(found, false);
	}

	private static JSONObject datas(List<User> list, User viewer, double[] origin) {
		return Replies.ok("datas", Views.cards(list, viewer, origin));
	}

	private static String city(String areaCode) {
		return areaCode.length() > 4 ? areaCode.substring(0, 4) : areaCode;
	}

	private static boolean notEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
