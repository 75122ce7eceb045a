/*
 * Carries a blog id and a reported user id, and prints them as JSON through fastjson.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

public class InputBlogReportVo {
	// 博客id
	private long blogId;
	// 被举报的用户id
	private long reportedUserId;

	public long getBlogId() {
		return blogId;
	}

	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}

	public long getReportedUserId() {
		return reportedUserId;
	}

	public void setReportedUserId(long reportedUserId) {
		this.reportedUserId = reportedUserId;
	}

	/**
	 * Primitive longs default to 0, so both ids always appear in this output, showing 0 when never
	 * set.
	 */
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
