/*
 * One topic label: its id and name, both kept as strings, unlike TopicType, whose id is a long.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 话题标签
 */
public class TopicTypeModel implements Serializable {

	private String labelId;
	private String labelName;

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
}
