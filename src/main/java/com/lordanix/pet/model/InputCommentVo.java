/*
 * Pairs a blog id with comment text; toString writes both as JSON, with blogId always present and
 * content omitted while null.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 发表评论的输入参数
 */
public class InputCommentVo {
	// 博客id
	private long blogId;
	// 评论内容
	private String content;

	public long getBlogId() {
		return blogId;
	}

	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
