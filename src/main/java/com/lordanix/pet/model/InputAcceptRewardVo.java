/*
 * Holds the paging pair for a list request; toString renders it as JSON through fastjson, where an
 * unset page or pageSize still appears as 0.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 收到的红包及资金明细列表的输入参数
 */
public class InputAcceptRewardVo {
	// 页码
	private int page;
	// 每页条数
	private int pageSize;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
