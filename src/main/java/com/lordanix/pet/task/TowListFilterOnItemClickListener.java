package com.lordanix.pet.task;

import com.lordanix.pet.model.FilterBean;

/**
 * 两列筛选列表选中一项时的回调：左列的父项和右列的子项
 */
public interface TowListFilterOnItemClickListener {

	void onItemClick(FilterBean parentBean, FilterBean childBean);
}
