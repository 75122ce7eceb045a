// Part of a small working replacement of the app's backend (which can't be had): a user's pets
// (pet/addPet, modifyPet, removePet), the breed catalogue from the seed (pet/petBreeds, hotPetBreeds)
// and the latest package (update/pakUpdate).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.Store.Pet;
import server.Store.User;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class PetApi implements Handler {

	static void register() {
		PetApi h = new PetApi();
		for (String p : new String[] { "pet/addPet", "pet/modifyPet", "pet/removePet", "pet/petBreeds",
				"pet/hotPetBreeds", "update/pakUpdate" }) {
			PetServer.route(p, h);
		}
	}

	@Override
	public Object handle(Call c) throws Exception {
		JSONObject in = c.in;
		JSONObject seed = Seed.get(Views.SEED);
		switch (c.path()) {
		case "pet/addPet": {
			User u = c.requireUser();
			if (u.pets.size() >= 10) {
				return Replies.msg("最多只能有十个宠物哦！");
			}
			Pet p = new Pet();
			p.id = Store.nextId();
			u.pets.add(p);
			return edit(p, in);
		}
		case "pet/modifyPet": {
			Pet p = pet(c.requireUser(), in.getLongValue("petId"));
			return p == null ? Replies.msg("宠物不存在") : edit(p, in);
		}
		case "pet/removePet": {
			User u = c.requireUser();
			Pet p = pet(u, in.getLongValue("petId"));
			if (p == null) {
				return Replies.msg("宠物不存在");
			}
			u.pets.remove(p);
			return Replies.ok();
		}
		case "pet/petBreeds": {
			// parentId "2" 狗，"1" 猫，空为全部
			String parent = in.getString("parentId");
			List<JSONObject> list = new ArrayList<JSONObject>();
			JSONArray all = seed.getJSONArray("breeds");
			for (int i = 0; i < all.size(); i++) {
				JSONObject b = all.getJSONObject(i);
				if (parent == null || parent.length() == 0 || parent.equals(b.getString("pbreedId"))) {
					list.add(breed(b));
				}
			}
			return Replies.ok("datas", list);
		}
		case "pet/hotPetBreeds": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			JSONArray hot = seed.getJSONArray("hotBreeds");
			for (int i = 0; i < hot.size(); i++) {
				list.add(breed(Views.breed(hot.getIntValue(i))));
			}
			return Replies.ok("datas", list);
		}
		case "update/pakUpdate": {
			// pakId 是客户端的 versionCode；低于 forceBelow 的必须升级
			JSONObject pak = seed.getJSONObject("package");
			int mine = in.getIntValue("pakId");
			JSONObject o = Replies.ok();
			o.put("update", pak.getIntValue("pakId") > mine);
			o.put("forceUpdate", mine < pak.getIntValue("forceBelow"));
			o.put("appVersion", pak.getString("appVersion"));
			o.put("pakUrl", pak.getString("pakUrl"));
			o.put("content", pak.getString("content"));
			return o;
		}
		}
		return null;
	}

	/** 按请求改宠物的名字、性别、品种和头像（Base64 的 JPEG），答新头像地址 */
	private static JSONObject edit(Pet p, JSONObject in) {
		if (in.getString("nickName") != null) {
			p.nickName = in.getString("nickName");
		}
		if (in.containsKey("sex")) {
			p.sex = in.getIntValue("sex");
		}
		if (in.containsKey("breedId")) {
			p.breedId = in.getIntValue("breedId");
		}
		String img = in.getString("img");
		if (img != null && img.length() > 0) {
			p.img = Store.saveImage(Base64.getMimeDecoder().decode(img));
		}
		return Replies.ok("img", p.img);
	}

	private static Pet pet(User u, long petId) {
		for (Pet p : u.pets) {
			if (p.id == petId) {
				return p;
			}
		}
		return null;
	}

	/** PetBreed 的字段：parentId 和 pbreedId 都是上级（2 狗，1 猫） */
	private static JSONObject breed(JSONObject b) {
		JSONObject o = new JSONObject();
		o.put("breedId", b.getIntValue("breedId"));
		o.put("breedName", b.getString("breedName"));
		o.put("img", b.getString("img"));
		o.put("parentId", b.getString("pbreedId"));
		o.put("pbreedId", b.getLongValue("pbreedId"));
		return o;
	}
}
