package com.lordanix.pet.shop;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordanix.pet.R;
import com.lordanix.pet.SplashActivity;
import com.lordanix.pet.model.FilterBean;
import com.lordanix.pet.widget.ListFilterPopupWindow;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** What the shop job tests do on the screens besides plain clicks. */
final class Views {

	private Views() {
	}

	/** Starts the app as the launcher does: Splash copies City.db and the cached pages, then moves on. */
	static void splash() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
	}

	/** The first view of the given type under root, depth first, or null. */
	static <T extends View> T first(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = first(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens a filter bar and picks the row of that name. */
	static void choose(ListFilterPopupWindow filter, String name) {
		filter.performClick();
		ListView list = (ListView) filter.getPopupWindow().getContentView().findViewById(R.id.pop_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((FilterBean) list.getAdapter().getItem(i)).getName())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no filter row " + name);
	}

	/** Drags a pull-to-refresh view up from its bottom and lets go, as a finger pulls for the next page. */
	static void pullUp(View view) {
		ShadowLooper.idleMainLooper();
		float x = view.getWidth() / 2f;
		float bottom = view.getHeight() - 5;
		float[] ys = { bottom, bottom - 20, bottom - 30, bottom - 400 };
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x, ys[i], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, ys[3], 0));
	}
}
