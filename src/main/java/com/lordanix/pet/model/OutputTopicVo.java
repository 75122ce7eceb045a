/*
 * Pairs a topic name with personCnt, an int count that reads 0 until it is set.
 */
package com.lordanix.pet.model;

/**
 * 话题
 */
public class OutputTopicVo extends OutputBaseVo {

	private String topicName;
	private int personCnt;

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public int getPersonCnt() {
		return personCnt;
	}

	public void setPersonCnt(int personCnt) {
		this.personCnt = personCnt;
	}
}
