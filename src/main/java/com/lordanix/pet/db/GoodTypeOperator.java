/*
 * Reads a goods-category tree from t_goods_categroy one parent id at a time, and keeps avatar rows
 * in t_userinfo for the current user. The user id comes from Util.getUser(), not from the UserInfo
 * passed in, which only supplies the avatar. Each method opens a database through DBOpenHelper and
 * closes it before returning.
 */
package com.lordanix.pet.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordanix.pet.model.GoodTypeDBModel;
import com.lordanix.pet.model.UserInfo;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;

/**
 * @ClassName GoodTypeOperator
 * @Description 商品分类操作类
 */
public class GoodTypeOperator {
   
    // DBOpenHelper
    private DBOpenHelper dbOpenHelper;
    
    public GoodTypeOperator(Context context) {
        dbOpenHelper = new DBOpenHelper(context);
    }
    
    /**
     * @Description 插入当前用户的头像记录
     */
    public void insertUserHead(UserInfo uo){
        // Util.getUser() is dereferenced here, so a current user must be set before calling. Its
        // id is stored as a string.
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.execSQL("insert into t_userinfo(user_id,user_head,time) values(?,?,?)",
                new Object[]{String.valueOf(Util.getUser().getUserId()), uo.getAvatar(), System.currentTimeMillis()});
        db.close();
	    if( db != null ){
	        db.close();
	    }
    }
    
    /**
     * @Description 根据父节点id查询分类树
     */
    public ArrayList<GoodTypeDBModel> selectTypeById(String id) {
        ArrayList<GoodTypeDBModel> list = new ArrayList<GoodTypeDBModel>();
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Selects the rows whose P_ID equals the given id, which are the direct children of
            // that node.
            cursor = db.rawQuery(
                    "select * from t_goods_categroy where P_ID=? order by ? asc",
                    new String[]{id, id});
            while (cursor.moveToNext()) {
            	GoodTypeDBModel temp = new GoodTypeDBModel();
                // Columns are looked up by name. A missing name gives index -1, reading it throws,
                // and the catch then makes the method return null.
                temp.setId(cursor.getInt(cursor.getColumnIndex("ID")));
                temp.setImg(cursor.getString(cursor.getColumnIndex("IMG")));
                temp.setLevel(cursor.getInt(cursor.getColumnIndex("LEVEL")));
                temp.setName(cursor.getString(cursor.getColumnIndex("NAME")));
                temp.setP_id(cursor.getInt(cursor.getColumnIndex("P_ID")));
                temp.setPet_type(cursor.getString(cursor.getColumnIndex("PET_TYPE")));
                list.add(temp);
            }
            // An empty list means the node has no children. A null from the end of the method
            // means the query failed.
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if( db != null ){
                db.close();
            }
        }
        return null;

    }
    
    /**
     * @Description 查找最后一个登录用户
     */
    public UserInfo selectLastUserByPhone() {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Only the first row is used, which is the one with the latest time. The result is
            // null if the table is empty or an error occurs.
            cursor = db.rawQuery(
                    "select user_id,user_head,time from t_userinfo" 
                    + " order by time desc", 
                    null);
            while (cursor.moveToNext()) {
            	UserInfo uo = new UserInfo();
                uo.setTerminalId(cursor.getString(0));
                uo.setAvatar(cursor.getString(1));
                System.out.println("uo time="+cursor.getString(2));
                return uo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if( db != null ){
                db.close();
            }
        }
        return null;

    }
    
    /**
     * @Description 更新当前用户的头像和时间
     */
    public void updateUserHead(UserInfo uo){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Refreshing time makes this user the latest for selectLastUserByPhone. Every row whose
        // user_id matches the current user is changed.
        db.execSQL("update t_userinfo set user_head=?,time=? where user_id=?"
                ,new Object[]{uo.getAvatar(), System.currentTimeMillis(), String.valueOf(Util.getUser().getUserId())});
        db.close();
	    if( db != null ){
	        db.close();
	    }
    }
}
