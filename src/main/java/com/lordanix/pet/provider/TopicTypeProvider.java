/*
 * Caches topic types and topics in two local tables and reads them back as a tree of
 * RecommendTopicBean objects. The bulk methods clear a table and refill it inside one transaction,
 * calling the single-row insert for each item. Reading the types calls the per-type topic query
 * for each row, and that query marks followed topics from the caller's list. Every method opens
 * the inherited db only when it is null and closes it again only in that case, so nested calls
 * reuse the connection the outer call opened. All methods are synchronized on the instance, which
 * keeps one thread at a time on the shared db field.
 */
package com.lordanix.pet.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lordanix.pet.model.RecommendTopicBean;
import com.lordanix.pet.model.Topic;
import com.lordanix.pet.model.TopicInfo;
import com.lordanix.pet.model.TopicType;
import com.lordanix.pet.model.TopicTypeList;
import com.lordanix.pet.util.DBAdapter;
import com.lordanix.pet.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopicTypeProvider extends DBAdapter {
	private Context context;
	public TopicTypeProvider(Context context) {
		super(context);
		this.context=context;
	}
	
	/**
	 * Deletes every row of Table_TOPICTYPE, then inserts each type with the list's single update
	 * time. Any failure ends the transaction without marking it successful, which also rolls back
	 * the delete, so the old rows survive. Returns the row id of the last insert, or 0 for an
	 * empty list, in which case the table is still cleared.
	 */
	public synchronized long insertTopicTypes(TopicTypeList topicTypeList) throws Exception{
		// 最后插入的行ID
		long result = 0;
		boolean chkflg = false;
		if (db == null) {
			open();
			chkflg = true;
		}
		if (db != null) {
			long start=System.currentTimeMillis();
			db.beginTransaction();
			db.execSQL("DELETE FROM " + "'Table_TOPICTYPE' ");
			// 插入
			for (TopicType topicType : topicTypeList.getTopicTypeList()) {
				try {
					// Because db is already open here, insertTopicType sees a non-null db and
					// leaves it open, keeping all inserts inside this transaction.
					result = insertTopicType(topicType,topicTypeList.getUpdateTime());
				} catch (Exception e) {
					// The transaction is ended before rethrowing so it does not stay open on this
					// connection.
					db.endTransaction();
					if (chkflg) {
						close();
						db = null;
					}
					throw e;
				}
				if (result == -1) {
					db.endTransaction();
					if (chkflg) {
						close();
						db = null;
					}
					throw new Exception();
				}
			}
			// 提交事务
			db.setTransactionSuccessful();
			db.endTransaction();
			long end=System.currentTimeMillis();
			LogUtil.i("msg", "开始结束:"+end+",耗时:"+(end-start));
			
		}
		if (chkflg) {
			close();
			db = null;
		}
		return result;
	}
	
	/**
	 * Inserts one row and returns its row id, turning a -1 result from db.insert into an
	 * exception. The finally block closes the connection only if this call opened it.
	 */
	public synchronized long insertTopicType(TopicType topicType,String updateTime) throws Exception{
		// 返回ID
		long result = -1;
		boolean chkflg = false;
		if (db == null) {
			open();
			chkflg = true;
		}

		if (db != null) {
			// 插入
			ContentValues values = new ContentValues();

			values.put("F_TOPICTYPE_ID", topicType.getTypeId());
			values.put("F_TOPICTYPE_NAME", topicType.getTypeName());
			values.put("F_UPDATETIME", updateTime);
			try {
				result = db.insert("'" + "Table_TOPICTYPE"
						+ "'", null, values);
				if (result == -1) {
					throw new Exception();
				}
			} catch (Exception e) {
				throw e;
			} finally {
				if (chkflg) {
					close();
					db = null;
				}
			}
		} else {
			if (chkflg) {
				close();
				db = null;
			}
		}
		return result;
	}
	
	/**
	 * Follows the same clear-and-refill pattern as insertTopicTypes, for Table_TOPIC. A failure
	 * rolls back the delete and all inserts. An empty list leaves the table empty and returns 0.
	 */
	public synchronized long insertTopics(List<Topic> topicList) throws Exception{
		// 最后插入的行ID
		long result = 0;
		boolean chkflg = false;
		if (db == null) {
			open();
			chkflg = true;
		}
		
		if (db != null) {
			long start=System.currentTimeMillis();
			db.beginTransaction();
			db.execSQL("DELETE FROM " + "'Table_TOPIC' ");
			// 插入
			for (Topic topic : topicList) {
				try {
					result = insertTopic(topic);
				} catch (Exception e) {
					db.endTransaction();
					if (chkflg) {
						close();
						db = null;
					}
					throw e;
				}
				if (result == -1) {
					db.endTransaction();
					if (chkflg) {
						close();
						db = null;
					}
					throw new Exception();
				}
			}
			// 提交事务
			db.setTransactionSuccessful();
			db.endTransaction();
			long end=System.currentTimeMillis();
			LogUtil.i("msg", "开始结束:"+end+",耗时:"+(end-start));
			
		}
		if (chkflg) {
			close();
			db = null;
		}
		return result;
	}
	
	
	
	
	/**
	 * Stores the id, name, subject, image and type id of one topic. Like insertTopicType, it
	 * throws when the insert returns -1.
	 */
	public synchronized long insertTopic(Topic topic) throws Exception{
		// 返回ID
		long result = -1;
		boolean chkflg = false;
		if (db == null) {
			open();
			chkflg = true;
		}

		if (db != null) {
			// 插入
			ContentValues values = new ContentValues();

			values.put("F_TOPIC_ID", topic.getTopicId());
			values.put("F_TOPIC_NAME", topic.getTopicName());
			values.put("F_TOPIC_SUBJECT", topic.getTopicSubject());
			values.put("F_TOPIC_IMAGE", topic.getTopicImag());
			values.put("F_TOPICTYPE_ID", topic.getTopicTypeId());
			try {
				result = db.insert("'" + "Table_TOPIC"
						+ "'", null, values);
				if (result == -1) {
					throw new Exception();
				}
			} catch (Exception e) {
				throw e;
			} finally {
				if (chkflg) {
					close();
					db = null;
				}
			}
		} else {
			if (chkflg) {
				close();
				db = null;
			}
		}
		return result;
	}
	
	/**
	 * Returns one bean per stored type, each holding that type's topics as children. It returns
	 * null if db is still null after open. The query has no ORDER BY, so the order is the table's
	 * row order.
	 */
	public synchronized List<RecommendTopicBean> queryTopicTypeList(ArrayList<TopicInfo> myTopicList) {
		List<RecommendTopicBean> list=null;
		boolean chkflg = false;
		if (db == null) {
			open();
			chkflg = true;
		}
		if (db != null) {
			// 查询话题分类
			String selectSql = "SELECT F_TOPICTYPE_ID, F_TOPICTYPE_NAME, F_UPDATETIME " + " FROM "
					+ "'Table_TOPICTYPE'" + " ";
			LogUtil.i("msg", "selectSql:\t" + selectSql);
			list=new ArrayList<RecommendTopicBean>();
			Cursor cursor = db.rawQuery(selectSql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				RecommendTopicBean bean=new RecommendTopicBean();
				bean.setTopicId(cursor.getLong(cursor.getColumnIndex("F_TOPICTYPE_ID")));
				bean.setTopicName(cursor.getString(cursor.getColumnIndex("F_TOPICTYPE_NAME")));
				// queryTopic runs on the connection already open here, so it does not close that
				// connection in the middle of the loop.
				bean.setChildList(queryTopic(bean.getTopicId(),myTopicList));
				list.add(bean);
				cursor.moveToNext();
			}
			cursor.close();
		}
		if (chkflg) {
			close();
			db = null;
		}
		return list;
	}
	
	/**
	 * Returns every topic whose type id equals typeId, or an empty list when none match.
	 */
	public synchronized List<RecommendTopicBean> queryTopic(Long typeId,ArrayList<TopicInfo> myTopicList) {
		List<RecommendTopicBean> list=null;
		boolean chkflg = false;
		if (db == null) {
			open();
			chkflg = true;
		}
		if (db != null) {
			// 查询分类下的话题
			String selectSql = "SELECT *"
					+ " FROM "
					+ "'Table_TOPIC'"
					+ " WHERE F_TOPICTYPE_ID = " + typeId + " ";
			LogUtil.i("msg", "selectSql:\t" + selectSql);
			list=new ArrayList<RecommendTopicBean>();
			Cursor cursor = db.rawQuery(selectSql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				RecommendTopicBean bean=new RecommendTopicBean();
				bean.setTopicId(cursor.getLong(cursor.getColumnIndex("F_TOPIC_ID")));
				bean.setTopicName(cursor.getString(cursor.getColumnIndex("F_TOPIC_NAME")));
				bean.setTopicImag(cursor.getString(cursor.getColumnIndex("F_TOPIC_IMAGE")));
				bean.setTopicSubject(cursor.getString(cursor.getColumnIndex("F_TOPIC_SUBJECT")));
				// Follow state comes from the first entry in myTopicList with the same id. Topics
				// that are not in the list keep the bean's default, as do all topics when the list
				// is null or empty.
				if(myTopicList!=null && myTopicList.size()>0){
					for (TopicInfo topicInfo : myTopicList){
						if (bean.getTopicId().equals(topicInfo.getId())){
							LogUtil.i("msg", "bean.getTopicId()"+bean.getTopicId()+",topicInfo.getId()"+topicInfo.getId());
							bean.setFollowed(topicInfo.isFollowed());
							break;
						}
					}
				}
				list.add(bean);
				cursor.moveToNext();
			}
			cursor.close();
		}
		if (chkflg) {
			close();
			db = null;
		}
		return list;
	}
	
	private void setTopicIsAttention(RecommendTopicBean bean){
		
	}
}
