/*
 * Holds a user id, a status, three filter strings and a page number and size for an order list
 * query; toString writes them as fastjson JSON.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

/**
 * 订单列表的输入参数
 */
public class InputOrderListVo {
	// 用户id
	private String userId;
	// 订单状态
	private String status;
	// 订单类型
	private String filterEqlOrderType;
	// 取消状态
	private String filterEqiCloseStatus;
	// 删除状态
	private String filterEqiDeleteStatus;
	// 页码
	private int pageNo;
	// 每页条数
	private int pageSize;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * fastjson takes the key from the getter, so this is written as filterEqlOrderType; the three
	 * filter keys depend on their exact spelling, Eql and Eqi included.
	 */
	public String getFilterEqlOrderType() {
		return filterEqlOrderType;
	}

	public void setFilterEqlOrderType(String filterEqlOrderType) {
		this.filterEqlOrderType = filterEqlOrderType;
	}

	public String getFilterEqiCloseStatus() {
		return filterEqiCloseStatus;
	}

	public void setFilterEqiCloseStatus(String filterEqiCloseStatus) {
		this.filterEqiCloseStatus = filterEqiCloseStatus;
	}

	public String getFilterEqiDeleteStatus() {
		return filterEqiDeleteStatus;
	}

	public void setFilterEqiDeleteStatus(String filterEqiDeleteStatus) {
		this.filterEqiDeleteStatus = filterEqiDeleteStatus;
	}

	/**
	 * Strings left null are dropped from the JSON, but pageNo and pageSize are ints and appear as
	 * 0 when unset.
	 */
	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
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
