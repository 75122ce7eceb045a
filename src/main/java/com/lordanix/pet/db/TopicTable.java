/*
 * Column names and the create statement for a topic table keyed by a text id, with a name,
 * subject, image and type id. Because of "if not exists", running the statement again leaves an
 * existing table untouched.
 */
package com.lordanix.pet.db;

/**
 * @Description 话题
 */
public class TopicTable {
	
	public static final String TABLENAME = "Table_TOPIC";
	
	public static final String F_TOPIC_ID = "F_TOPIC_ID";
	
	public static final String F_TOPIC_NAME = "F_TOPIC_NAME";
	
	public static final String F_TOPIC_SUBJECT = "F_TOPIC_SUBJECT";
	
	public static final String F_TOPIC_IMAGE = "F_TOPIC_IMAGE";
	
	/**
	 * The column name is the same as TopicTypeTable's key, which ties each topic to its type.
	 */
	public static final String F_TOPICTYPE_ID = "F_TOPICTYPE_ID";
	
	public static final String CREATESQL = "create table if not exists '" + TABLENAME +"' "
			+ " ( " + F_TOPIC_ID + " VARCHAR(8) NOT NULL PRIMARY KEY "
			+ ", " + F_TOPIC_NAME + " VARCHAR(30)"
			+ ", " + F_TOPIC_SUBJECT + " VARCHAR(50)"
			+ ", " + F_TOPIC_IMAGE + " VARCHAR(130)"
			+ ", " + F_TOPICTYPE_ID + " VARCHAR(8) "
			+ " ) ";
}
