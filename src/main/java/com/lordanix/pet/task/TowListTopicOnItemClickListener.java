package com.lordanix.pet.task;

import com.lordanix.pet.model.RecommendTopicBean;

/**
 * 推荐话题列表选中一个话题时的回调：所属分类和话题
 */
public interface TowListTopicOnItemClickListener {

	void onItemClick(RecommendTopicBean parentBean, RecommendTopicBean childBean);
}
