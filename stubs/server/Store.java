// Part of a small working replacement of the app's backend (which can't be had): the in-memory store.
// Every request runs under the lock of Store.class (see PetServer), so handlers need no more locking.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {
	static final Map<Long, User> users = new LinkedHashMap<Long, User>();
	static final Map<Long, Blog> blogs = new LinkedHashMap<Long, Blog>();
	static final Map<Long, Topic> topics = new LinkedHashMap<Long, Topic>();
	/** 上传的图片：文件名 -> 内容 */
	static final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private static long lastId = 10000;

	private Store() {
	}

	/** 递增的编号，也当作先后顺序的戳 */
	static synchronized long nextId() {
		return ++lastId;
	}

	static synchronized User userByPhone(String phone) {
		for (User u : users.values()) {
			if (phone != null && phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	/** 按第三方账号（type 为 qqId / wechatId / sinaweiboId）找用户 */
	static synchronized User userByThird(String type, String id) {
		for (User u : users.values()) {
			if (id != null && id.equals(u.third.get(type))) {
				return u;
			}
		}
		return null;
	}

	static synchronized User newUser() {
		User u = new User();
		u.userId = nextId();
		u.token = UUID.randomUUID().toString().replace("-", "");
		u.lastActive = System.currentTimeMillis();
		users.put(u.userId, u);
		return u;
	}

	/** 保存一张图片，返回它的地址 */
	static synchronized String saveImage(byte[] data) {
		String name = nextId() + ".jpg";
		images.put(name, data);
		return PetServer.imgUrl(name);
	}

	/** 按名字找话题；create 时没有就新建（博文里的 #话题# 也是话题） */
	static synchronized Topic topicByName(String name, boolean create) {
		for (Topic t : topics.values()) {
			if (t.name.equals(name)) {
				return t;
			}
		}
		if (!create || name == null || name.trim().length() == 0) {
			return null;
		}
		Topic t = new Topic();
		t.id = nextId();
		t.name = name;
		topics.put(t.id, t);
		return t;
	}

	public static final class User {
		public long userId;
		public String phone;
		public String password;
		public String token;
		public String nickName;
		public String avatar;
		public String sex;
		public String areaCode;
		public double lat, lng;
		/** 钱包余额，单位分 */
		public long balance;
		/** null 表示没有设置支付密码 */
		public String payPassword;
		/** 绑定的第三方账号：qqId / wechatId / sinaweiboId -> id */
		public final Map<String, String> third = new HashMap<String, String>();
		/** 最近活跃（登录、发博文、评论）的时间，毫秒 */
		public long lastActive;
		/** 关注的人：userId -> 关注时的戳，按关注先后排列 */
		public final Map<Long, Long> follows = new LinkedHashMap<Long, Long>();
		public final List<Pet> pets = new ArrayList<Pet>();
		/** 上次取新粉丝数时的戳、已读到的评论编号 */
		public long fansSeen, commentsSeen;
	}

	static final class Pet {
		long id;
		String nickName;
		int sex;
		int breedId;
		String img;
	}

	static final class Blog {
		long blogId, userId, time;
		String content, address, areaCode;
		double lat, lng;
		List<String> pics = new ArrayList<String>();
		int readCount;
		/** 点赞、收藏：userId -> 戳 */
		final Map<Long, Long> likes = new LinkedHashMap<Long, Long>();
		final Map<Long, Long> favs = new LinkedHashMap<Long, Long>();
		final List<Comment> comments = new ArrayList<Comment>();
		final Set<Long> reports = new HashSet<Long>();
	}

	static final class Comment {
		long id, blogId, userId, time;
		String content;
	}

	static final class Topic {
		long id, typeId;
		String name, pics, remark;
		boolean recommend, hot;
		/** 围观（关注）的人：userId -> 戳 */
		final Map<Long, Long> members = new LinkedHashMap<Long, Long>();
	}
}
