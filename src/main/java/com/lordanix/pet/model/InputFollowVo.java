/*
 * Carries the id of one target user as a long; toString writes it as JSON, with 0 when the id was
 * never set.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 关注或取消关注用户的输入参数
 */
public class InputFollowVo {
	// 被关注的用户id
	private long targetUserId;

	public long getTargetUserId() {
		return targetUserId;
	}

	public void setTargetUserId(long targetUserId) {
		this.targetUserId = targetUserId;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
