package com.lordanix.pet.task;

/**
 * MyOrderViewPagerAdapter转发的翻页事件
 */
public interface ViewPagerSelectListener {

	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

	void onPageSelected(int position);

	void onPageScrollStateChanged(int state);
}
