/*
 * Callback with one method, called when the user asks a failed list load to retry.
 */
package com.lordanix.pet.util;

/**
 * 列表加载失败后点击“重试”时回调。
 */
public interface RetryCallback {

	void onRetry();
}
