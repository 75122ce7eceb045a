/*
 * Pages a ViewPager forward on a main-thread Handler timer. scrollTask advances one page and then
 * reposts itself through sendScroll for as long as autoScroll stays true. sendScroll removes any
 * pending post before posting, so this handler holds at most one pending scrollTask. A touch down
 * stops the timer and records that in pausedByTouch, so that up or cancel restarts it; detaching
 * drops the pending post, and attaching posts again when autoScroll is set.
 */
package com.lordanix.pet.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 定时自动翻页的ViewPager。startAutoScroll后每interval毫秒翻到下一页；
 * 到最后一页时，cycle为true回到第一页，否则停在最后一页。手指按住时暂停。
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 2000;
	private boolean cycle = true;
	private boolean autoScroll;
	private boolean pausedByTouch;
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			sendScroll();
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public void startAutoScroll() {
		autoScroll = true;
		sendScroll();
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	private void sendScroll() {
		handler.removeCallbacks(scrollTask);
		if (autoScroll) {
			handler.postDelayed(scrollTask, interval);
		}
	}

	/** 翻到下一页 */
	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		// With fewer than two pages nothing moves, but the task still reposts, so paging resumes
		// if pages are added later.
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= adapter.getCount()) {
			// Wrapping to the first page has no smooth scroll; with cycle false the pager stays on
			// the last page while the timer keeps firing.
			if (cycle) {
				setCurrentItem(0, false);
			}
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// pausedByTouch is set only when auto scroll was on, so lifting the finger never starts
		// scrolling that was stopped on purpose.
		if (action == MotionEvent.ACTION_DOWN && autoScroll) {
			pausedByTouch = true;
			stopAutoScroll();
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
			pausedByTouch = false;
			startAutoScroll();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		sendScroll();
	}
}
