// Part of a small working replacement of the app's backend (which can't be had): blogs (微美) with
// their pictures, lists, detail, delete and report (blog/*), favourites (favorite/*), likes (like/*)
// and comments (comment/*).
package server;

import com.alibaba.fastjson.JSONObject;

import server.Store.Blog;
import server.Store.Comment;
import server.Store.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance serves every path that register lists, and handle picks the work by a switch on the
 * call's path. The state it reads and changes is all in Store; Views shapes the JSON and Replies
 * builds the answer objects. Cases that need a logged-in user call requireUser, while the others
 * use me, which is null for a caller who is not logged in.
 */
final class BlogApi implements Handler {
	/**
	 * Captures the text between two hashes and needs at least one other character, so "#cats# and
	 * #dogs#" gives "cats" and "dogs", while "##" gives nothing.
	 */
	private static final Pattern TOPIC = Pattern.compile("#([^#]+)#");

	static void register() {
		BlogApi h = new BlogApi();
		for (String p : new String[] { "blog/picUploadNew", "blog/submit", "blog/getBlogsByNewest",
				"blog/getCommonBlogs", "blog/getBlogsByUser", "blog/blogDetail", "blog/delete", "blog/report",
				"favorite/favorite", "favorite/unFavorite", "favorite/favorites", "like/like", "like/unLike",
				"like/likes", "comment/comment", "comment/getUnreadCounts", "comment/getUnreadCommentsList" }) {
			PetServer.route(p, h);
		}
	}

	@Override
	public Object handle(Call c) throws Exception {
		JSONObject in = c.in;
		User me = c.user();
		switch (c.path()) {
		case "blog/picUploadNew": {
			// multipart 的 "img" 字段，应答不编码
			byte[] img = part(c.raw(), c.header("Content-Type"), "img");
			if (img == null) {
				return Replies.fail("没有图片");
			}
			List<String> paths = new ArrayList<String>();
			// Only one image is taken per request, but the reply still carries it as a one-element
			// list under imagePath.
			paths.add(Store.saveImage(img));
			return Replies.ok("imagePath", paths);
		}
		case "blog/submit": {
			User u = c.requireUser();
			Blog b = new Blog();
			b.blogId = Store.nextId();
			b.userId = u.userId;
			b.time = System.currentTimeMillis();
			b.content = in.getString("content");
			b.address = in.getString("address");
			b.areaCode = in.getString("areaCode");
			b.lat = in.getDoubleValue("gpsLatitude");
			b.lng = in.getDoubleValue("gpsLongitude");
			if (in.getJSONArray("pics") != null) {
				b.pics = in.getJSONArray("pics").toJavaList(String.class);
			}
			// 正文里的 #话题# 没有时新建
			Matcher m = TOPIC.matcher(b.content == null ? "" : b.content);
			while (m.find()) {
				Store.topicByName(m.group(1), true);
			}
			Store.blogs.put(b.blogId, b);
			u.lastActive = b.time;
			return Replies.ok();
		}
		case "blog/getBlogsByNewest":
			return datas(Views.rows(Views.newest(Store.blogs.values()), in), me, Views.origin(in, me));
		case "blog/getCommonBlogs":
			return common(in, me, c);
		case "blog/getBlogsByUser": {
			// Without a userId in the request, the list is the logged-in user's own blogs.
			long userId = in.containsKey("userId") ? in.getLongValue("userId") : c.requireUser().userId;
			List<Blog> list = new ArrayList<Blog>();
			for (Blog b : Views.newest(Store.blogs.values())) {
				if (b.userId == userId) {
					list.add(b);
				}
			}
			return datas(Views.rows(list, in), me, null);
		}
		case "blog/blogDetail": {
			Blog b = Store.blogs.get(in.getLongValue("blogId"));
			if (b == null) {
				return Replies.msg("该微美已被删除");
			}
			// Each successful detail request counts as one read, and a blog that is missing is not
			// counted.
			b.readCount++;
			JSONObject o = Views.blog(b, me, null);
			o.put("flag", "00-00");
			List<User> likers = new ArrayList<User>();
			for (Long id : Views.newest(b.likes.keySet())) {
				likers.add(Store.users.get(id));
			}
			// likeBegin and commentBegin are 1-based and turned into offsets for Replies.page:
			// likeBegin 1 with the default 50 asks for the likers from offset 0, 50 of them.
			// like/likes instead treats begin as a page number.
			int likeCount = in.containsKey("likeCount") ? in.getIntValue("likeCount") : 50;
			o.put("likes", Views.cards(Replies.page(likers, in.getIntValue("likeBegin") - 1, likeCount), me, null));
			int commentCount = in.containsKey("commentCount") ? in.getIntValue("commentCount") : 10;
			o.put("comments", Views.comments(Replies.page(Views.newest(b.comments),
					in.getIntValue("commentBegin") - 1, commentCount)));
			return o;
		}
		case "blog/delete": {
			User u = c.requireUser();
			Blog b = Store.blogs.get(in.getLongValue("blogId"));
			// A missing blog and another user's blog get the same message, and nothing is removed.
			if (b == null || b.userId != u.userId) {
				return Replies.msg("只能删除自己的微美");
			}
			Store.blogs.remove(b.blogId);
			return Replies.ok();
		}
		case "blog/report": {
			User u = c.requireUser();
			Blog b = blog(in);
			// Reports are only recorded and logged; the blog stays listed.
			b.reports.add(u.userId);
			System.out.println("[pet-server] 用户 " + u.userId + " 举报了微美 " + b.blogId);
			return Replies.ok();
		}
		case "favorite/favorite":
			return mark(blog(in).favs, c.requireUser(), true, "已收藏", "收藏成功");
		case "favorite/unFavorite":
			return mark(blog(in).favs, c.requireUser(), false, null, "已取消收藏");
		case "favorite/favorites": {
			// 我收藏的，后收藏的在前
			User u = c.requireUser();
			// Each value is the stamp that mark stored from Store.nextId when the favourite was
			// made, and Views.sorted orders by that value.
			Map<Blog, Long> favs = new LinkedHashMap<Blog, Long>();
			for (Blog b : Store.blogs.values()) {
				if (b.favs.containsKey(u.userId)) {
					favs.put(b, b.favs.get(u.userId));
				}
			}
			return datas(Views.rows(Views.sorted(favs, false), in), u, null);
		}
		case "like/like":
			return mark(blog(in).likes, c.requireUser(), true, "已经赞过了", "点赞成功");
		case "like/unLike":
			return mark(blog(in).likes, c.requireUser(), false, null, "已取消赞");
		case "like/likes": {
			// 点赞的人：begin 是页号（点赞列表页逐页加1）
			List<User> list = new ArrayList<User>();
			for (Long id : Views.newest(blog(in).likes.keySet())) {
				list.add(Store.users.get(id));
			}
			int count = in.getIntValue("count");
			return Replies.ok("datas", Views.cards(Replies.pageNo(list, in.getIntValue("begin"), count), me, null));
		}
		case "comment/comment": {
			User u = c.requireUser();
			Blog b = blog(in);
			Comment cm = new Comment();
			cm.id = Store.nextId();
			cm.blogId = b.blogId;
			cm.userId = u.userId;
			cm.time = System.currentTimeMillis();
			cm.content = in.getString("content");
			b.comments.add(cm);
			u.lastActive = cm.time;
			return Replies.flag("00-00", "评论成功");
		}
		case "comment/getUnreadCounts": {
			// 别人对我的微美的新评论：条数和最新的几条
			User u = c.requireUser();
			List<Comment> unread = new ArrayList<Comment>();
			for (Comment cm : toMe(u)) {
				// A comment counts as unread when its id is above commentsSeen, which only
				// getUnreadCommentsList raises. With commentsSeen 40 and comment ids 38, 41 and
				// 45, the count is "2".
				if (cm.id > u.commentsSeen) {
					unread.add(cm);
				}
			}
			// The count is sent as a string, and data holds at most the first five unread
			// comments.
			JSONObject o = Replies.ok("count", String.valueOf(unread.size()));
			o.put("data", Views.comments(Replies.page(unread, 0, 5)));
			return o;
		}
		case "comment/getUnreadCommentsList": {
			// 别人对我的微美的评论，最新的在前；看过后不再算新评论
			User u = c.requireUser();
			List<Comment> all = toMe(u);
			if (!all.isEmpty()) {
				// Math.max keeps commentsSeen from going down. Because the first entry's id is
				// stored, comments up to that id count as read even when Views.rows returns only
				// one page of them.
				u.commentsSeen = Math.max(u.commentsSeen, all.get(0).id);
			}
			return Replies.ok("data", Views.comments(Views.rows(all, in)));
		}
		}
		return null;
	}

	/** 广场四个列表：推荐（赞、评、收藏多的在前）、最新、关注的人、附近（distance 公里内，由近到远） */
	private static JSONObject common(JSONObject in, User me, Call c) {
		String type = in.getString("queryType");
		double[] origin = Views.origin(in, me);
		if ("followsBlogs".equals(type) && me == null) {
			// 没登录时关注列表为空（关注页据此提示去登录）
			return datas(new ArrayList<Blog>(), null, null);
		}
		User follower = "followsBlogs".equals(type) ? me : null;
		Map<Blog, Double> keys = new LinkedHashMap<Blog, Double>();
		for (Blog b : Views.newest(Store.blogs.values())) {
			if ("recommendBlogs".equals(type)) {
				// The key is the sum of likes, comments and favourites, so 3 likes, 2 comments and
				// 1 favourite give 6.
				keys.put(b, (double) (b.likes.size() + b.comments.size() + b.favs.size()));
			} else if (follower != null) {
				if (follower.follows.containsKey(b.userId)) {
					keys.put(b, 0d);
				}
			} else if ("locationBlogs".equals(type)) {
				// -1 marks a blog with no usable distance, either because the caller has no origin
				// or because the blog is not located, and d >= 0 then leaves it out. The km value
				// is scaled by 1000 before the comparison, so a distance of 5 allows up to 5000.
				double d = origin != null && Views.located(b.lat, b.lng) ? Views.distance(origin, b.lat, b.lng) : -1;
				if (d >= 0 && d <= in.getIntValue("distance") * 1000d) {
					keys.put(b, d);
				}
			} else {
				keys.put(b, 0d);
			}
		}
		return datas(Views.rows(Views.sorted(keys, "locationBlogs".equals(type)), in), me, origin);
	}

	/** 点赞/收藏（on）或取消：已经是那样时 on 答 already */
	private static JSONObject mark(Map<Long, Long> marks, User u, boolean on, String already, String done) {
		if (on && marks.containsKey(u.userId)) {
			return Replies.msg(already);
		}
		if (on) {
			marks.put(u.userId, Store.nextId());
		} else {
			marks.remove(u.userId);
		}
		return Replies.flag("00-00", done);
	}

	/** 别人对 u 的微美的评论，最新的在前 */
	private static List<Comment> toMe(User u) {
		Map<Comment, Long> byId = new LinkedHashMap<Comment, Long>();
		for (Blog b : Store.blogs.values()) {
			for (Comment cm : b.comments) {
				// A user's own comments on their own blogs are left out.
				if (b.userId == u.userId && cm.userId != u.userId) {
					byId.put(cm, cm.id);
				}
			}
		}
		return Views.sorted(byId, false);
	}

	/**
	 * A missing blog throws, so the favourite, like, report and comment cases need not check for
	 * null.
	 */
	private static Blog blog(JSONObject in) {
		Blog b = Store.blogs.get(in.getLongValue("blogId"));
		if (b == null) {
			throw new IllegalArgumentException("该微美已被删除");
		}
		return b;
	}

	private static JSONObject datas(List<Blog> list, User viewer, double[] origin) {
		return Replies.ok("datas", Views.blogs(list, viewer, origin));
	}

	/** multipart/form-data 里名为 field 的部分的内容 */
	private static byte[] part(byte[] body, String contentType, String field) {
		if (contentType == null || !contentType.contains("boundary=")) {
			return null;
		}
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").trim();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int name = text.indexOf("name=\"" + field + "\"");
		int start = name < 0 ? -1 : text.indexOf("\r\n\r\n", name);
		int end = start < 0 ? -1 : text.indexOf("\r\n" + boundary, start + 4);
		return end < 0 ? null : Arrays.copyOfRange(body, start + 4, end);
	}
}
