// Part of a small working replacement of the app's backend (which can't be had): how users, blogs,
// comments, pets and topics are written in answers (the field names the app's models read).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.Store.Blog;
import server.Store.Comment;
import server.Store.Pet;
import server.Store.Topic;
import server.Store.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Views {
	static final String SEED = "seed-social.json";

	private Views() {
	}

	/** 用户卡片：OutputUsersByAreaCodeVo、LikeItem、TopicInfoUser、AtFriendFollowBean 共用 */
	static JSONObject card(User u, User viewer, double[] origin) {
		JSONObject o = new JSONObject();
		o.put("userId", u.userId);
		o.put("nickName", u.nickName);
		o.put("img", u.avatar);
		o.put("sex", u.sex);
		o.put("areaCode", u.areaCode);
		// 0 表示不知道距离
		o.put("distance", origin != null && located(u.lat, u.lng) ? distance(origin, u.lat, u.lng) : 0);
		o.put("followed", viewer != null && viewer.follows.containsKey(u.userId));
		if (!u.pets.isEmpty()) {
			Pet p = u.pets.get(0);
			o.put("petNickName", p.nickName);
			o.put("petBreed", breedName(p.breedId));
			o.put("breedId", p.breedId);
			o.put("petSex", p.sex);
		}
		return o;
	}

	static List<JSONObject> cards(Collection<User> list, User viewer, double[] origin) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (User u : list) {
			r.add(card(u, viewer, origin));
		}
		return r;
	}

	/** 博文：BlogModel / OutputBlogDetailVo 的字段 */
	static JSONObject blog(Blog b, User viewer, double[] origin) {
		User a = Store.users.get(b.userId);
		long me = viewer == null ? 0 : viewer.userId;
		JSONObject o = new JSONObject();
		o.put("blogId", b.blogId);
		o.put("userId", b.userId);
		o.put("nickName", a.nickName);
		o.put("img", a.avatar);
		o.put("sex", a.sex);
		o.put("petNickName", a.pets.isEmpty() ? null : a.pets.get(0).nickName);
		o.put("content", b.content);
		o.put("friendlyTime", friendlyTime(b.time));
		o.put("address", b.address);
		o.put("areaCode", b.areaCode);
		o.put("gpsLatitude", b.lat);
		o.put("gpsLongitude", b.lng);
		o.put("distance", origin != null && located(b.lat, b.lng) ? distance(origin, b.lat, b.lng) : 0);
		o.put("pics", new ArrayList<String>(b.pics));
		o.put("readCount", b.readCount);
		o.put("likeCount", b.likes.size());
		o.put("commentCount", b.comments.size());
		o.put("favCount", b.favs.size());
		o.put("liked", b.likes.containsKey(me));
		o.put("favorite", b.favs.containsKey(me));
		o.put("followed", viewer != null && viewer.follows.containsKey(b.userId));
		return o;
	}

	static List<JSONObject> blogs(Collection<Blog> list, User viewer, double[] origin) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (Blog b : list) {
			r.add(blog(b, viewer, origin));
		}
		return r;
	}

	/** 评论：Comment 的字段，bolgConnent / pics 是被评论博文的内容和图片 */
	static JSONObject comment(Comment c) {
		User u = Store.users.get(c.userId);
		Blog b = Store.blogs.get(c.blogId);
		JSONObject o = new JSONObject();
		o.put("userId", u.userId);
		o.put("nickName", u.nickName);
		o.put("img", u.avatar);
		o.put("sex", u.sex);
		o.put("areaCode", u.areaCode);
		o.put("content", c.content);
		o.put("friendlyTime", friendlyTime(c.time));
		o.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(c.time)));
		o.put("blogId", c.blogId);
		o.put("bolgConnent", b == null ? null : b.content);
		o.put("pics", b == null ? new ArrayList<String>() : new ArrayList<String>(b.pics));
		return o;
	}

	static List<JSONObject> comments(Collection<Comment> list) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (Comment c : list) {
			r.add(comment(c));
		}
		return r;
	}

	/** 宠物：PetInfo 的字段 */
	static JSONObject pet(Pet p) {
		JSONObject o = new JSONObject();
		o.put("id", p.id);
		o.put("nickName", p.nickName);
		o.put("sex", p.sex);
		o.put("breedId", p.breedId);
		o.put("breedName", breedName(p.breedId));
		o.put("img", p.img);
		return o;
	}

	/** 话题：TopicInfo / OutputTopicInfoByNameVo 的字段 */
	static JSONObject topic(Topic t, User viewer) {
		JSONObject o = new JSONObject();
		o.put("id", t.id);
		o.put("name", t.name);
		o.put("pics", t.pics);
		o.put("remark", t.remark);
		o.put("followed", viewer != null && t.members.containsKey(viewer.userId));
		return o;
	}

	/** 种子里的品种 */
	static JSONObject breed(int breedId) {
		JSONArray all = Seed.get(SEED).getJSONArray("breeds");
		for (int i = 0; i < all.size(); i++) {
			if (all.getJSONObject(i).getIntValue("breedId") == breedId) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	static String breedName(int breedId) {
		JSONObject b = breed(breedId);
		return b == null ? null : b.getString("breedName");
	}

	/** 刚刚 / N分钟前 / N小时前 / MM-dd HH:mm / yyyy-MM-dd */
	static String friendlyTime(long time) {
		long ago = (System.currentTimeMillis() - time) / 60000;
		if (ago < 1) {
			return "刚刚";
		}
		if (ago < 60) {
			return ago + "分钟前";
		}
		if (ago < 24 * 60) {
			return ago / 60 + "小时前";
		}
		String year = new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date());
		String when = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
		return when.startsWith(year) ? when.substring(5) : when.substring(0, 10);
	}

	static boolean located(double lat, double lng) {
		return lat != 0 && lng != 0;
	}

	/** 请求里的 latitude/longitude，没有时用用户记下的位置，都没有时为 null */
	static double[] origin(JSONObject in, User viewer) {
		double lat = in.getDoubleValue("latitude");
		double lng = in.getDoubleValue("longitude");
		if (located(lat, lng)) {
			return new double[] { lat, lng };
		}
		return viewer != null && located(viewer.lat, viewer.lng) ? new double[] { viewer.lat, viewer.lng } : null;
	}

	/** 两点间的距离，米 */
	static double distance(double[] from, double lat, double lng) {
		double dLat = Math.toRadians(lat - from[0]);
		double dLng = Math.toRadians(lng - from[1]);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from[0]))
				* Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
	}

	/** 按值排序 keys 的键（asc 从小到大，否则从大到小）；值相同的保持放入的先后 */
	static <T> List<T> sorted(final Map<T, ? extends Number> keys, final boolean asc) {
		List<T> list = new ArrayList<T>(keys.keySet());
		Collections.sort(list, new Comparator<T>() {
			@Override
			public int compare(T a, T b) {
				int c = Double.compare(keys.get(a).doubleValue(), keys.get(b).doubleValue());
				return asc ? c : -c;
			}
		});
		return list;
	}

	/** 倒序（最新的在前）的副本 */
	static <T> List<T> newest(Collection<T> list) {
		List<T> r = new ArrayList<T>(list);
		Collections.reverse(r);
		return r;
	}

	/** begin 是从1起的行号 */
	static <T> List<T> rows(List<T> all, JSONObject in) {
		return Replies.page(all, in.getIntValue("begin") - 1, in.getIntValue("count"));
	}
}
