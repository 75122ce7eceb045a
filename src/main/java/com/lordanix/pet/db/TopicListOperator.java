/*
 * Caches topic titles and update times per type in t_topiclist. One call inserts a row,
 * queryTopicDB reads back all rows of a type, and deleteData clears a type. The time is kept as
 * the text TopicInfo supplies, and each call opens and closes its own database handle.
 */
package com.lordanix.pet.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordanix.pet.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName TopicListOperator
 * @Description 话题列表操作类
 */
public class TopicListOperator{
   
    // DBOpenHelper
    private DBOpenHelper dbOpenHelper;
    
    public TopicListOperator(Context context) {
        dbOpenHelper = new DBOpenHelper(context);
    }
    
    /**
     * @Description 插入话题记录
     */
    public void insertTopinfo(TopicInfo top){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Nothing makes title and type unique, so inserting the same topic twice leaves duplicate
        // rows.
        db.execSQL("insert into t_topiclist(title,time, type) values(?,?,?)",
                new Object[]{top.getName(), top.getUpdateTime(), top.getType()});
        db.close();
	    if( db != null ){
	        db.close();
	    }
    }
    
    /**
     * @Description 查询数据库
     */
    public List<TopicInfo> queryTopicDB(String type) {
    	List<TopicInfo> topicList= new ArrayList<TopicInfo>();
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        Cursor cursor =null;
       try{
    	   // There is no order clause, so rows come back in whatever order SQLite returns them.
    	   cursor = db.query("t_topiclist", 
        		new String[]{"title","time"},
        		"type=?",
        		new String[]{type},
        		null,
        		null,
        		null,
        		null );
    	   // Only title and time are selected, so the type is copied from the argument into each
    	   // result.
    	   for(int i=0;i<cursor.getCount();i++){
   		  cursor.moveToPosition(i);
   		  TopicInfo top=new TopicInfo();
   		  top.setName(cursor.getString(0));
   		  top.setUpdateTime(cursor.getString(1));
   		  top.setType(type);
   		  topicList.add(top);
   	   }
    	   
       } catch (Exception e) {
           e.printStackTrace();
       } finally {
           if (cursor != null) {
               cursor.close();
           }
           if (db != null) {
               db.close();
           }
       }
       // On an error the rows gathered so far are returned, never null, and an unknown type gives
       // an empty list.
       return topicList;
   }

    
  public void deleteData(String type){
	  SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
	  try {
		  // Removes every row of this type. Errors are printed and swallowed, so the caller cannot
		  // tell whether the delete happened.
		  db.execSQL("delete from t_topiclist where type=?", new Object[]{type});
		  db.close();
	} catch (Exception e) {
		e.printStackTrace();
	}
	finally{
		if(db!=null){
			db.close();
		}
	}
  }
}
