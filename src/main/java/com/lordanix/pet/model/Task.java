/*
 * Pairs an int task id with a map of string parameters.
 */
package com.lordanix.pet.model;

import java.util.Map;

/**
 * PublishService队列中的一个任务：任务id和参数（"vo"、"newVo"）
 */
public class Task {

	private int taskID;
	private Map<String, String> taskParam;

	/**
	 * Keeps the given map reference itself, so later changes to that map show through
	 * getTaskParam.
	 */
	public Task(int taskID, Map<String, String> taskParam) {
		this.taskID = taskID;
		this.taskParam = taskParam;
	}

	public int getTaskID() {
		return taskID;
	}

	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}

	public Map<String, String> getTaskParam() {
		return taskParam;
	}

	public void setTaskParam(Map<String, String> taskParam) {
		this.taskParam = taskParam;
	}
}
