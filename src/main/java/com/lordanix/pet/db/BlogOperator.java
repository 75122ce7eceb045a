/*
 * Keeps locally saved blog posts in t_bloginfo, one set per phone. The content is stored as a JSON
 * string together with the insert time, and queries parse it back into BlogModel objects, newest
 * first. Each method opens its own database handle through DBOpenHelper and closes it before
 * returning, so calls need no setup beyond construction. Status 1 or 2 replaces the friendly time
 * with a sending or send-failed label.
 */
package com.lordanix.pet.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.BlogModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName BlogOperator
 * @Description 微博操作类
 */
public class BlogOperator{
   
    // DBOpenHelper
    private DBOpenHelper dbOpenHelper;
    
    public BlogOperator(Context context) {
        dbOpenHelper = new DBOpenHelper(context);
    }
    
    /**
     * @Description 插入微博，成功返回 true
     */
    public boolean insertBlog(String blog, String phone){
    	// Any exception while opening or writing is swallowed and reported only as false. New rows
    	// take status 1 from the column default because status is not set here.
    	boolean ret = true;
    	try{
	        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
	        db.execSQL("insert into t_bloginfo(content,time,phone) values(?,?,?)",
	                new Object[]{blog, System.currentTimeMillis(), phone});
	        db.close();
	        if( db != null ){
	            db.close();
	        }
    	}
    	catch (Exception e) {
    		ret = false;
        }
        return ret;
    }
    
    /**
     * @Description 查询未发布的
     */
    public List<BlogModel> selectUnPublishBlog(String phone) {
        List<BlogModel> list = new ArrayList<BlogModel>();
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Time holds epoch milliseconds from the insert, so ordering by it descending puts the
            // newest post first.
            cursor = db.rawQuery(
            		"select _id,content,time,status from t_bloginfo where phone=?" 
                    + " order by time desc", 
                    new String[]{phone});
            while (cursor.moveToNext()) {
            	int id = cursor.getInt(0);
                String content = cursor.getString(1);
                int status = cursor.getInt(3);
                
                // Content must be JSON that maps onto BlogModel. If a row fails to parse, the
                // catch ends the loop and the method returns the rows collected before it.
                BlogModel blog = JSON.parseObject(content, BlogModel.class);
                blog.setId(id);
                blog.setPubStatus(status);
                // Status 1 shows a sending label and status 2 a send-failed label; any other
                // status keeps the time parsed from the JSON.
                if(status == 1){
                	blog.setFriendlyTime("发送中");
                }
                else if(status == 2){
                	blog.setFriendlyTime("发送失败");
                }
                
                list.add(blog);
            }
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
        return list;

    }
    
    /**
     * @Description 更新微博状态
     */
    public void updateBlogStatus(int id, int status){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Status uses the same codes that selectUnPublishBlog reads: 1 for sending, 2 for failed.
        db.execSQL("update t_bloginfo set status=? where _id=?"
                ,new Object[]{status, id});
        db.close();
	    if( db != null ){
	        db.close();
	    }
    }
    
    /**
     * @Description 根据_Id删除该记录
     */
    public boolean delBlog(int id) {
    	boolean ret = true;
    	SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
    	try{
    		// execSQL reports no row count, so deleting an id that does not exist still returns
    		// true.
    		db.execSQL("delete from t_bloginfo where _id=?", new Object[] {id});
    	}
    	catch (Exception e) {
    		ret = false;
			e.printStackTrace();
		}
    	finally
		{
    		if( db != null ){
    			db.close();
			}
		}
        return ret;
    }
}
