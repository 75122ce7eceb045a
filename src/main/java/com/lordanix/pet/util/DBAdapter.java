/*
 * One SQLiteOpenHelper creates all five tables the first time the database is opened. Each
 * DBAdapter builds its own helper, so a caller constructs one, calls open, uses db or the message
 * queries, and then calls close. db stays null until open is called, so queryAllMessage and
 * updateMessage need open first.
 */
package com.lordanix.pet.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordanix.pet.db.TopicTable;
import com.lordanix.pet.db.TopicTypeTable;
import com.lordanix.pet.push.model.PushDModel;

/**
 * 本地数据库：推送消息、搜索记录、最近@的好友、话题分类和话题。
 * open() 打开 db，close() 关闭；子类（TopicTypeProvider）直接使用 db 字段。
 */
public class DBAdapter {

	private static final String DATABASE_NAME = "pet_local.db";
	/**
	 * Raising this number makes the helper call onUpgrade on devices that already have the
	 * database.
	 */
	private static final int DATABASE_VERSION = 1;

	/** 推送消息表 */
	public static final String TABLE_PUSH_MESSAGE = "PushMessageInfo";
	public static final String MESSAGE_ID = "MESSAGE_ID";
	public static final String M_CONTENT = "M_CONTENT";
	public static final String M_TIME = "M_TIME";
	/** "0" 未读，"1" 已读 */
	public static final String M_STATUS = "M_STATUS";

	/** 搜索记录表，列名沿用 SearchDao 中的拼写 */
	public static final String TABLE_SEARCH_HISTORY = "SearchHistoryInfo";

	/** 最近@的好友表（AtDao） */
	public static final String TABLE_AT_HISTORY = "AtHistoryInfo";

	/**
	 * M_STATUS defaults to '0', so an inserted message that leaves it out counts as unread.
	 */
	private static final String CREATE_PUSH_MESSAGE = "create table if not exists " + TABLE_PUSH_MESSAGE
			+ " (_id integer primary key autoincrement, " + MESSAGE_ID + " text, " + M_CONTENT + " text, "
			+ M_TIME + " text, " + M_STATUS + " text default '0')";

	private static final String CREATE_SEARCH_HISTORY = "create table if not exists " + TABLE_SEARCH_HISTORY
			+ " (_id integer primary key autoincrement, searckkey text not null, searchtime text, searchtype text)";

	/**
	 * type defaults to '0', the same temporary value that AtDao writes.
	 */
	private static final String CREATE_AT_HISTORY = "create table if not exists " + TABLE_AT_HISTORY
			+ " (_id integer primary key autoincrement, user_id text not null, nick_name text, img text, sex text,"
			+ " pet_nick_name text, pet_breed text, at_time integer, type text default '0')";

	private DatabaseHelper dbHelper;
	protected SQLiteDatabase db;

	public DBAdapter(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	public DBAdapter open() throws SQLException {
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// Closes through the helper, which closes the database it opened; db still points to the
		// closed object afterwards.
		dbHelper.close();
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * 全部推送消息，新的在前
	 */
	public Cursor queryAllMessage() {
		// M_TIME is text, so rows are ordered by string comparison. That matches time order only
		// if every value uses one fixed-width format.
		return db.query(TABLE_PUSH_MESSAGE, new String[] { "_id", MESSAGE_ID, M_CONTENT, M_TIME, M_STATUS },
				null, null, null, null, M_TIME + " desc");
	}

	/**
	 * 将消息标记为已读
	 */
	public int updateMessage(PushDModel model) {
		ContentValues cv = new ContentValues();
		cv.put(M_STATUS, "1");
		// Returns the number of rows changed, so 0 means no stored message had that id.
		return db.update(TABLE_PUSH_MESSAGE, cv, MESSAGE_ID + " = ?", new String[] { String.valueOf(model.msgId) });
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_PUSH_MESSAGE);
			db.execSQL(CREATE_SEARCH_HISTORY);
			db.execSQL(CREATE_AT_HISTORY);
			db.execSQL(TopicTypeTable.CREATESQL);
			db.execSQL(TopicTable.CREATESQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Runs every create statement again. The push, search and @ tables use if not exists,
			// so they are kept with their data and gain no new columns.
			onCreate(db);
		}
	}
}
