/*
 * Carries a blog id plus count and start values for its comments and likes, and renders itself as
 * JSON through fastjson in toString.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

public class InputBlogDetailVo {
	/**
	 * Boxed types leave unset fields null. fastjson leaves null properties out of its JSON by
	 * default, so toString shows only the fields that were set.
	 */
	private Long blogId;
	private Integer commentCount;
	private Integer commentBegin;
	private Integer likeCount;
	private Integer likeBegin;

	public Long getBlogId() {
		return blogId;
	}

	public void setBlogId(Long blogId) {
		this.blogId = blogId;
	}

	public Integer getCommentBegin() {
		return commentBegin;
	}

	public void setCommentBegin(Integer commentBegin) {
		this.commentBegin = commentBegin;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public Integer getLikeBegin() {
		return likeBegin;
	}

	public void setLikeBegin(Integer likeBegin) {
		this.likeBegin = likeBegin;
	}

	public Integer getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(Integer likeCount) {
		this.likeCount = likeCount;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
