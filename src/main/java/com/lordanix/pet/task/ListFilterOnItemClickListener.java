package com.lordanix.pet.task;

import com.lordanix.pet.model.FilterBean;

/**
 * 单列筛选列表选中一项时的回调
 */
public interface ListFilterOnItemClickListener {

	void onItemClick(FilterBean selectBean);
}
