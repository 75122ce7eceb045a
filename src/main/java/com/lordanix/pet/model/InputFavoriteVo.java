/*
 * Wraps one blog id; toString returns JSON in which blogId is present even when it is 0.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 收藏或取消收藏博客的输入参数
 */
public class InputFavoriteVo {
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
