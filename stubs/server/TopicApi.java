// Part of a small working replacement of the app's backend (which can't be had): topics (话题): the
// catalogue from the seed, following a topic (围观), its members and its blogs (topic/*).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.Store.Blog;
import server.Store.Topic;
import server.Store.User;

import java.util.ArrayList;
import java.util.List;

final class TopicApi implements Handler {

	static void register() {
		// 种子里的话题
		JSONArray seed = Seed.get(Views.SEED).getJSONArray("topics");
		for (int i = 0; i < seed.size(); i++) {
			JSONObject s = seed.getJSONObject(i);
			Topic t = new Topic();
			t.id = s.getLongValue("id");
			t.name = s.getString("name");
			t.pics = s.getString("pics");
			t.remark = s.getString("remark");
			t.typeId = s.getLongValue("typeId");
			t.recommend = s.getBooleanValue("recommend");
			t.hot = s.getBooleanValue("hot");
			Store.topics.put(t.id, t);
		}
		TopicApi h = new TopicApi();
		for (String p : new String[] { "topic/getRecommendAndHotTopic", "topic/getFollowedTopic",
				"topic/getTopicClassification", "topic/addTopic", "topic/removeTopic", "topic/getTopicInfoByName",
				"topic/topicDetail", "topic/getTopicMembers" }) {
			PetServer.route(p, h);
		}
	}

	@Override
	public Object handle(Call c) throws Exception {
		JSONObject in = c.in;
		User me = c.user();
		switch (c.path()) {
		case "topic/getRecommendAndHotTopic": {
			List<JSONObject> recommend = new ArrayList<JSONObject>();
			List<JSONObject> hot = new ArrayList<JSONObject>();
			for (Topic t : Store.topics.values()) {
				if (t.recommend) {
					recommend.add(Views.topic(t, me));
				}
				if (t.hot) {
					hot.add(Views.topic(t, me));
				}
			}
			JSONObject o = Replies.ok("recommendTopics", recommend);
			o.put("hotTopics", hot);
			return o;
		}
		case "topic/getFollowedTopic": {
			User u = c.requireUser();
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Topic t : Store.topics.values()) {
				if (t.members.containsKey(u.userId)) {
					list.add(Views.topic(t, u));
				}
			}
			return Replies.ok("data", list);
		}
		case "topic/getTopicClassification": {
			// 分类和分类下的话题（TopicTypeList），客户端整表替换
			JSONObject seed = Seed.get(Views.SEED);
			List<JSONObject> topics = new ArrayList<JSONObject>();
			for (Topic t : Store.topics.values()) {
				if (t.typeId != 0) {
					JSONObject o = new JSONObject();
					o.put("topicId", t.id);
					o.put("topicName", t.name);
					o.put("topicSubject", t.remark);
					o.put("topicImag", t.pics);
					o.put("topicTypeId", t.typeId);
					topics.add(o);
				}
			}
			JSONObject o = Replies.ok("updateTime", seed.getString("topicUpdateTime"));
			o.put("topicTypeList", seed.getJSONArray("topicTypes"));
			o.put("topicList", topics);
			return o;
		}
		case "topic/addTopic": {
			User u = c.requireUser();
			Topic t = topic(in);
			if (!t.members.containsKey(u.userId)) {
				t.members.put(u.userId, Store.nextId());
			}
			return Replies.ok();
		}
		case "topic/removeTopic":
			topic(in).members.remove(c.requireUser().userId);
			return Replies.ok();
		case "topic/getTopicInfoByName": {
			// 博文里点到的 #话题# 没有时新建
			Topic t = Store.topicByName(in.getString("topicName"), true);
			if (t == null) {
				return Replies.msg("话题不存在");
			}
			JSONObject o = Views.topic(t, me);
			o.put("flag", "00-00");
			o.put("userCount", t.members.size());
			return o;
		}
		case "topic/topicDetail": {
			// 正文里有 #话题名# 的博文，最新的在前
			Topic t = topic(in);
			List<Blog> list = new ArrayList<Blog>();
			for (Blog b : Views.newest(Store.blogs.values())) {
				if (b.content != null && b.content.contains("#" + t.name + "#")) {
					list.add(b);
				}
			}
			JSONObject o = Replies.ok("topicName", t.name);
			o.put("blogCount", String.valueOf(list.size()));
			o.put("datas", Views.blogs(Views.rows(list, in), me, null));
			return o;
		}
		case "topic/getTopicMembers": {
			List<User> list = new ArrayList<User>();
			for (Long id : Views.newest(topic(in).members.keySet())) {
				list.add(Store.users.get(id));
			}
			return Replies.ok("data", Views.cards(Views.rows(list, in), me, null));
		}
		}
		return null;
	}

	private static Topic topic(JSONObject in) {
		Topic t = Store.topics.get(in.getLongValue("topicId"));
		if (t == null) {
			throw new IllegalArgumentException("话题不存在");
		}
		return t;
	}
}
