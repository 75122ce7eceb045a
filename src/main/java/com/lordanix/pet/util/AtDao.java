/*
 * Three calls share the AtHistoryInfo table and its type column. insertInfoTemp writes or
 * refreshes a row when a friend is picked. reSetType promotes rows by name after publishing, and
 * getHistory reads the promoted rows back as one group. Each call builds its own DBAdapter, opens
 * it and closes it in finally. None of them throws: database errors are logged, and the call
 * returns an empty or partial group or does nothing. The user id is stored as text, so getHistory
 * parses it back to a long.
 */
package com.lordanix.pet.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordanix.pet.model.AtFriendBean;
import com.lordanix.pet.model.AtFriendFollowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近@的好友，存在 DBAdapter 的 AtHistoryInfo 表中。
 * 选中的好友先记为临时（type "0"）；发布时正文中仍有的 @昵称 改为已使用（type "1"），只有这些出现在最近记录中。
 * 每个方法自己打开并关闭数据库。
 */
public class AtDao {

	private static final String LOG_TAG = "AtDao";
	private static final String TABLE = DBAdapter.TABLE_AT_HISTORY;
	/** 最近记录最多显示的人数 */
	private static final int MAX_HISTORY = 10;

	private Context mContext;

	public AtDao(Context context) {
		mContext = context;
	}

	/**
	 * 最近@过的好友（新的在前），作为分组 "最近@过的人" 返回；没有记录时 childList 为空列表
	 */
	public AtFriendBean getHistory() {
		AtFriendBean group = new AtFriendBean();
		// This "0" is the type of the returned AtFriendBean group, a separate value from the
		// table's type column.
		group.setType("0");
		group.setGroupName("最近@过的人");
		List<AtFriendFollowBean> list = new ArrayList<AtFriendFollowBean>();
		DBAdapter dbAdapter = new DBAdapter(mContext);
		Cursor cur = null;
		try {
			SQLiteDatabase db = dbAdapter.open().getDb();
			// The limit is passed as a string, so at most MAX_HISTORY rows return. at_time desc
			// puts the most recently promoted mention first.
			cur = db.query(TABLE, null, "type = ?", new String[] { "1" }, null, null, "at_time desc",
					String.valueOf(MAX_HISTORY));
			while (cur.moveToNext()) {
				AtFriendFollowBean bean = new AtFriendFollowBean();
				// A stored user_id that is not numeric throws here. The catch then ends the loop,
				// and the group holds only the rows read before it.
				bean.setUserId(Long.parseLong(cur.getString(cur.getColumnIndex("user_id"))));
				bean.setNickName(cur.getString(cur.getColumnIndex("nick_name")));
				bean.setImg(cur.getString(cur.getColumnIndex("img")));
				bean.setSex(cur.getString(cur.getColumnIndex("sex")));
				bean.setPetNickName(cur.getString(cur.getColumnIndex("pet_nick_name")));
				bean.setPetBreed(cur.getString(cur.getColumnIndex("pet_breed")));
				// "@" 排在所有字母之前
				bean.setSortLetter("@");
				list.add(bean);
			}
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "getHistory", e);
		} finally {
			if (cur != null) {
				cur.close();
			}
			// Runs even after an error, so the helper's database is not left open.
			dbAdapter.close();
		}
		group.setChildList(list);
		return group;
	}

	/**
	 * 记下刚选中的好友。已有此人时只更新资料，保留原来的类型；否则作为临时记录插入。
	 */
	public void insertInfoTemp(AtFriendFollowBean bean) {
		DBAdapter dbAdapter = new DBAdapter(mContext);
		try {
			SQLiteDatabase db = dbAdapter.open().getDb();
			String userId = String.valueOf(bean.getUserId());
			ContentValues cv = new ContentValues();
			cv.put("nick_name", bean.getNickName());
			cv.put("img", bean.getImg());
			cv.put("sex", bean.getSex());
			cv.put("pet_nick_name", bean.getPetNickName());
			cv.put("pet_breed", bean.getPetBreed());
			// Updating first and inserting only when no row matched keeps one row per user id. An
			// existing promoted row also stays promoted, and its at_time is left unchanged.
			int rows = db.update(TABLE, cv, "user_id = ?", new String[] { userId });
			if (rows == 0) {
				cv.put("user_id", userId);
				// at_time is in milliseconds, and getHistory's desc ordering relies on that.
				cv.put("at_time", System.currentTimeMillis());
				cv.put("type", "0");
				db.insert(TABLE, null, cv);
			}
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "insertInfoTemp", e);
		} finally {
			dbAdapter.close();
		}
	}

	/**
	 * 发布后，正文中 @ 的名字（昵称，无昵称时为用户id）记为已使用，并更新时间
	 */
	public void reSetType(String name) {
		DBAdapter dbAdapter = new DBAdapter(mContext);
		try {
			SQLiteDatabase db = dbAdapter.open().getDb();
			ContentValues cv = new ContentValues();
			cv.put("type", "1");
			cv.put("at_time", System.currentTimeMillis());
			// Matches by nickname, or by user id for rows with no nickname, where the mention text
			// is the id. One name may promote several rows if friends share a nickname.
			db.update(TABLE, cv, "nick_name = ? or ((nick_name is null or nick_name = '') and user_id = ?)",
					new String[] { name, name });
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "reSetType", e);
		} finally {
			dbAdapter.close();
		}
	}
}
