/*
 * FragmentStatePagerAdapter over a fixed list of fragments. The constructor attaches the adapter
 * to the ViewPager and registers it as that pager's page listener. Each page event is passed on to
 * the ViewPagerSelectListener given with setListener. Events that arrive before a listener is set
 * are dropped.
 */
package com.lordanix.pet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.lordanix.pet.task.ViewPagerSelectListener;

import java.util.List;

/**
 * Pages of the order tabs. The constructor sets itself on the ViewPager and forwards page
 * changes to the listener given with setListener.
 */
public class MyOrderViewPagerAdapter extends FragmentStatePagerAdapter implements
		ViewPager.OnPageChangeListener {

	private List<Fragment> fragments;
	private ViewPager viewPager;
	private ViewPagerSelectListener listener;

	public MyOrderViewPagerAdapter(FragmentManager fm, ViewPager viewPager,
			List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
		this.viewPager = viewPager;
		// Building this object is enough to give the pager its adapter and page listener.
		this.viewPager.setAdapter(this);
		this.viewPager.addOnPageChangeListener(this);
	}

	public void setListener(ViewPagerSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the caller's fragment instance for the position. The list size sets the page
		// count.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Each callback checks for a listener, so a pager without one still works.
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
