/*
 * Defines the app's local SQLite schema in pet.db at version 2, with tables for user info, blogs
 * and a topic list. The operator classes create it with the single-argument constructor. On an
 * upgrade it drops all three tables and recreates them, so the stored rows are lost whenever the
 * version rises.
 */
package com.lordanix.pet.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @ClassName DBOpenHelper
 * @Description 数据库
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	// DATABASE NAME
	private static final String DBNAME = "pet.db";
	// VERSION
	private static final int version = 2;
	// T_NAME
	private static final String USERINFO = "t_userinfo";
	// BLOG
	private static final String BLOGINFO = "t_bloginfo";
	// my_topic
	private static final String TOPICLIST = "t_topiclist";
	// SQL
	private static final String CREATE_TABLE_USERINFO = "create table " + USERINFO
			+ "(_id integer primary key autoincrement,user_id text,user_head text, time integer)";
	/**
	 * Status defaults to 1, so a blog inserted without a status counts as sending.
	 */
	private static final String CREATE_TABLE_BLOGINFO = "create table " + BLOGINFO
			+ "(_id integer primary key autoincrement,content text,time integer,phone text,status integer default 1)";
	private static final String CREATE_TABLE_TOPICLIST="create table " + TOPICLIST
			+ "(_id integer primary key autoincrement,title text,time text, type text)";
	
	/**
	 * Lets a caller choose the file name, cursor factory and version instead of the fixed pet.db
	 * at version 2.
	 */
	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    
    public DBOpenHelper(Context context) {
        super(context, DBNAME, null, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_USERINFO);
        db.execSQL(CREATE_TABLE_BLOGINFO);
        db.execSQL(CREATE_TABLE_TOPICLIST);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Upgrading does not migrate data. Every row in all three tables is deleted before
    	// onCreate rebuilds them.
    	db.execSQL("drop table if exists "+USERINFO);
    	db.execSQL("drop table if exists "+BLOGINFO);
    	db.execSQL("drop table if exists "+TOPICLIST);
        onCreate(db);
    }

}
