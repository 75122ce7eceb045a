package com.lordanix.pet.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that reuses page views the way a ListView adapter does: a page removed from the
 * pager goes to a scrap list of its view type, and the next page of that type gets it back as
 * convertView in getView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	/**
	 * Scrapped views by view type.
	 */
	private final SparseArray<List<View>> scrapViews = new SparseArray<List<View>>();

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		int viewType = getItemViewType(position);
		View convertView = null;
		List<View> scrap = scrapViews.get(viewType);
		if (scrap != null && scrap.size() > 0) {
			convertView = scrap.remove(scrap.size() - 1);
		}
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		int viewType = getItemViewType(position);
		List<View> scrap = scrapViews.get(viewType);
		if (scrap == null) {
			scrap = new ArrayList<View>();
			scrapViews.put(viewType, scrap);
		}
		scrap.add(view);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Number of view types getView can return. Types are 0 to this count - 1.
	 */
	public int getViewTypeCount() {
		return 1;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Returns the page view for position; convertView is a scrapped view of the same type to
	 * reuse, or null.
	 */
	public abstract View getView(int position, View convertView, ViewGroup container);
}
