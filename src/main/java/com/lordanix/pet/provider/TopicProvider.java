/*
 * Sends follow and unfollow requests for a topic id through HttpTask, using one lazily created
 * singleton and one shared task field.
 */
package com.lordanix.pet.provider;

import com.lordanix.pet.util.Constants;

import com.lordanix.pet.PetApplication;
import com.lordanix.pet.model.InputAddTopicUserInfoVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;

public class TopicProvider {
	private static TopicProvider instance;
	private HttpTask task;

	public static TopicProvider getInstance() {
		if (instance == null) {
			instance = new TopicProvider();
		}
		return instance;
	}

	public void followTopic(long topicId, int what,
			 HttpTaskListener httpTaskListener){

		InputAddTopicUserInfoVo infoVo=new InputAddTopicUserInfoVo();
		infoVo.setTopicId(topicId);
		
		// The field is replaced without cancelling the previous task, so an earlier request is not
		// stopped; the field only holds the latest one.
		task = new HttpTask(PetApplication.getInstance(), what,
				httpTaskListener);
		task.execute(Constants.FOLLOWEDTOPIC,
				infoVo.toString());
	}
	
	public void unFollowTopic(long topicId, int what,
			 HttpTaskListener httpTaskListener){

		InputAddTopicUserInfoVo infoVo=new InputAddTopicUserInfoVo();
		infoVo.setTopicId(topicId);
		
		task = new HttpTask(PetApplication.getInstance(), what,
				httpTaskListener);
		task.execute(Constants.UNFOLLOWEDTOPIC,
				infoVo.toString());
	}
}
