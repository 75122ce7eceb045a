/*
 * Response wrapper that adds the followed users, as AtFriendFollowBean items, to OutputBaseVo's
 * fields.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 我关注的人（@好友用）
 */
public class AtFriendVo extends OutputBaseVo {

	private List<AtFriendFollowBean> datas;

	public List<AtFriendFollowBean> getDatas() {
		return datas;
	}

	public void setDatas(List<AtFriendFollowBean> datas) {
		this.datas = datas;
	}
}
