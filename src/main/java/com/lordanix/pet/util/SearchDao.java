/*
 * Keeps a short search history per type in the SearchHistoryInfo table. getHistory reads the
 * newest five keys for a type, updateHistory records a key by refreshing, replacing or inserting a
 * row, and delAllInfo empties the table. Each method opens its own DBAdapter and closes the
 * cursor, the database and the adapter in a finally block, so no connection is shared between
 * calls.
 */
package com.lordanix.pet.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchDao {
	
	private final String LOG_TAG = "SearchDao";
	private Context mContext;

	public SearchDao(Context ctx) {

		mContext = ctx;
	}
	
	/**
	 * Rows arrive newest first, so the loop stops after five keys; with seven stored rows of one
	 * type the result holds the five latest. The early return still runs the finally block. Keys
	 * are trimmed, and an error while reading rows is logged and returns the keys collected so
	 * far.
	 */
	public List<String> getHistory(String type){
		List<String> list = new ArrayList<String>();
		DBAdapter dbHelper = new DBAdapter(mContext);
		dbHelper.open();
		SQLiteDatabase db = dbHelper.getDb();
		String sql = "select searckkey from SearchHistoryInfo where searchtype = ? order by searchtime desc";
		Cursor cur = db.rawQuery(sql, new String[]{String.valueOf(type)});
		try {
			while(cur.moveToNext()){
				String searchkey = cur.getString(cur.getColumnIndex("searckkey")).trim();
				//数量不超过5个
				if(list.size() < 5)list.add(searchkey);
				else return list;
			}
		}catch(Exception e){
			LogUtil.e(LOG_TAG, "getHistory", e);
		}finally{
			if(cur != null)cur.close();
			if(db != null)db.close();
			if(dbHelper != null) dbHelper.close();
		}
		return list;
	}
	
	/**
	 * 保存搜索记录，已满5条时替换最早的一条
	 * 
	 * @param searchKey 搜索关键字
	 * @param type 搜索类型
	 */
	public void updateHistory(String searchKey,String type){
		List<String> list = new ArrayList<String>();
		DBAdapter dbHelper = new DBAdapter(mContext);
		dbHelper.open();
		SQLiteDatabase db = dbHelper.getDb();
		String sql = "select searckkey from SearchHistoryInfo where searchtype = ? order by searchtime desc";
		Cursor cur = db.rawQuery(sql, new String[]{String.valueOf(type)});
		try {
			while (cur.moveToNext()) {
				String searchkey = cur.getString(cur.getColumnIndex("searckkey")).trim();
				list.add(searchkey);
			}
			
			// There are three cases. If the history already holds five or more keys and this key
			// is new, the oldest row of that type is overwritten in place, so the count does not
			// grow. If the key is already listed, it only gets a fresh searchtime, which moves it
			// to the front. Otherwise a new row is inserted.
			if(list.size() >= 5 && !(list.contains(searchKey))){
				// Ascending time with limit 0,1 selects the single oldest row; if no key is found,
				// the update is skipped.
				String sqlStr2 = "select searckkey from SearchHistoryInfo where searchtype = ? order by searchtime Asc limit 0,1";
				Cursor cur2 = db.rawQuery(sqlStr2, new String[]{String.valueOf(type)});
				String idStr ="";
				try {
					while(cur2.moveToNext()){
						idStr = cur2.getString(cur2.getColumnIndex("searckkey"));
					}
					if(!TextUtils.isEmpty(idStr)){
						String up1 = "update SearchHistoryInfo set searckkey = ?, searchtime = ? where searckkey = ? and searchtype = ?";
						db.execSQL(up1, new Object[]{String.valueOf(searchKey), Util.getTimeString(), idStr, String.valueOf(type)});
					}
					
				}catch(Exception e ){
					LogUtil.e(LOG_TAG, "updateHistory", e);
				}finally{
					cur2.close();			
				}
			}else if(list.contains(searchKey)) {
				String up1 = "update SearchHistoryInfo set searckkey = ?, searchtime = ? where searckkey = ? and searchtype = ?";
					db.execSQL(up1, new Object[]{String.valueOf(searchKey), Util.getTimeString(), String.valueOf(searchKey), String.valueOf(type)});
			} else {			
				ContentValues cv = new ContentValues();
				cv.put("searckkey", searchKey);
				cv.put("searchtime", Util.getTimeString());
				cv.put("searchtype", type);
				db.insert("SearchHistoryInfo", null, cv);
			}
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "updateHistory", e);
		} finally {
			if (cur != null)cur.close();
			if (db != null)db.close();
			if(dbHelper != null) dbHelper.close();
		}
	}
	
	public void delAllInfo(){
		DBAdapter dbHelper = new DBAdapter(mContext);
		dbHelper.open();
		SQLiteDatabase db = dbHelper.getDb();
		String sql = "delete from SearchHistoryInfo";	
		try {
			db.execSQL(sql);
		}catch (Exception e) {
			LogUtil.e(LOG_TAG, "delAllInfo", e);
		}finally{
			if(db != null)db.close();
			if(dbHelper != null) dbHelper.close();
		}
	}
}
