package com.lordanix.pet.task;

/**
 * 围观或取消围观话题后，通知页面刷新数据
 */
public interface RefreshListener {

	void refreshData();
}
