/*
 * Column names and the create statement for a topic-type table keyed by a numeric id, with a name
 * and an update date. Because of "if not exists", running it repeatedly has no effect.
 */
package com.lordanix.pet.db;

/**
 * @Description 话题类型
 */
public class TopicTypeTable {
	
	public static final String TABLENAME = "Table_TOPICTYPE";
	
	public static final String F_TOPICTYPE_ID = "F_TOPICTYPE_ID";
	
	public static final String F_TOPICTYPE_NAME = "F_TOPICTYPE_NAME";
	
	public static final String F_UPDATETIME = "F_UPDATETIME";
	
	public static final String CREATESQL = "create table if not exists '" + TABLENAME +"' "
			+ " ( " + F_TOPICTYPE_ID + " BIGINT NOT NULL PRIMARY KEY "
			+ ", " + F_TOPICTYPE_NAME + " VARCHAR(30)"
			+ ", " + F_UPDATETIME + " date "
			+ " ) ";
	
}
