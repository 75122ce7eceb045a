package com.lordanix.pet.model;

import java.io.Serializable;
import java.util.List;

/**
 * 热门话题
 */
public class HotTopicBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String topicName;
	private int personCnt;
	private List<String> pic;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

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

	public List<String> getPic() {
		return pic;
	}

	public void setPic(List<String> pic) {
		this.pic = pic;
	}
}
