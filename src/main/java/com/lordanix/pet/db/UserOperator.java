/*
 * Stores per-user avatar records in t_userinfo, using the UserInfo terminal id as user_id and the
 * current time as time. Lookups either match one user_id exactly or take the row with the latest
 * time as the last user. Each method opens and closes its own database handle.
 */
package com.lordanix.pet.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordanix.pet.model.UserInfo;

/**
 * @ClassName UserOperator
 * @Description 用户操作类
 */
public class UserOperator {
   
    // DBOpenHelper
    private DBOpenHelper dbOpenHelper;
    
    public UserOperator(Context context) {
        dbOpenHelper = new DBOpenHelper(context);
    }
    
    /**
     * @Description 插入当前用户的头像记录
     */
    public void insertUserinfo(UserInfo uo){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // user_id is not unique, so inserting twice for the same id leaves two rows.
        // selectUserByPhone then returns whichever row the cursor yields first.
        db.execSQL("insert into t_userinfo(user_id,user_head,time) values(?,?,?)",
                new Object[]{uo.getTerminalId(), uo.getAvatar(), System.currentTimeMillis()});
        db.close();
	    if( db != null ){
	        db.close();
	    }
    }
    
    /**
     * @Description 根据 手机号码 查找用户信息
     */
    public UserInfo selectUserByPhone(String phone) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // The phone argument is matched against user_id. The first match is returned, or null
            // when there is none or an error occurs.
            cursor = db.rawQuery(
                    "select user_id,user_head from t_userinfo where user_id=?",
                    new String[]{phone});
            while (cursor.moveToNext()) {
            	UserInfo uo = new UserInfo();
                uo.setTerminalId(cursor.getString(0));
                uo.setAvatar(cursor.getString(1));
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
     * @Description 查找最后一个登录用户
     */
    public UserInfo selectLastUserByPhone() {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Insert and update both set time to now, so the most recently saved or updated user
            // comes first.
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
     * @Description 更新用户数据
     */
    public void updateUserInfo(UserInfo uo){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Only rows whose user_id equals the terminal id change. If none match, nothing is updated
        // and nothing signals it.
        db.execSQL("update t_userinfo set user_head=?,time=? where user_id=?"
                ,new Object[]{uo.getAvatar(), System.currentTimeMillis(), uo.getTerminalId()});
        db.close();
	    if( db != null ){
	        db.close();
	    }
    }
}
