/*
 * One recommended-topic category: a long id and its name, with plain getters and setters and no
 * other behaviour.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 推荐话题分类
 */
public class TopicType implements Serializable {

	private long typeId;
	private String typeName;

	public long getTypeId() {
		return typeId;
	}

	public void setTypeId(long typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
