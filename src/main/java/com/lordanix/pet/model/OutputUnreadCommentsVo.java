/*
 * Holds the unread comments in data, with a count kept as a String that is set separately from the
 * list's size.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 未读评论
 */
public class OutputUnreadCommentsVo extends OutputBaseVo {

	private String count;
	private List<Comment> data;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<Comment> getData() {
		return data;
	}

	public void setData(List<Comment> data) {
		this.data = data;
	}
}
