/*
 * Counts down a minute-and-second timer by one second per call to Counter, reporting whether any
 * time remains.
 */
package com.lordanix.pet.model;

/**
 * 计时器
 * */
public class MyTimer {
	private int seconds = 0;
	private int minute = 0;

	/**
	 * seconds:初始秒数 minute:初始分钟数
	 */
	public MyTimer(int minute, int... params) {
		// Only the first extra argument is read, as the starting seconds; any further values are
		// ignored.
		this.minute = minute;
		if (params.length > 0) {
			this.seconds = params[0];

		}
	}

	/**
	 * true:继续计时 false:结束计时
	 */
	public boolean Counter() {
		boolean needContinue;
		// Example: new MyTimer(1) borrows its minute on the first call, so sixty calls return true
		// and the sixty-first returns false.
		if (this.seconds == 0 && this.minute > 0) {
			this.seconds = 60;
			this.minute--;
		}

		if (this.seconds > 0) {
			this.seconds--;
			needContinue = true;
		} else {
			needContinue = false;
		}

		return needContinue;
	}
}
