/*
 * Carries a single blog id. As a primitive long it reads 0 until set and always appears in the
 * toString JSON.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 点赞或取消点赞的输入参数
 */
public class InputLikeVo {
	// 博客id
	private long blogId;

	public long getBlogId() {
		return blogId;
	}

	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}

}
