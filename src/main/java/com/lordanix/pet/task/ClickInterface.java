/*
 * Callback with one no-argument method, run when a filter bar is opened; it receives no data.
 */
package com.lordanix.pet.task;

/**
 * 筛选栏被点开时的回调
 */
public interface ClickInterface {

	void clickInterface();
}
