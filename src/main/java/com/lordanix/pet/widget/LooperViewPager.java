/*
 * Wraps an auto-scrolling ad pager with a row of up to six indicator dots, built the first time
 * getLooperView is called. The adapter and the ad count come from the list given to the
 * constructor, and the count decides how the pager behaves: one ad or none gives a static page,
 * while more ads loop endlessly and auto-scroll. This object also listens for page changes and
 * maps each pager position back to an ad index to light the matching dot. stop halts the
 * scrolling.
 */
package com.lordanix.pet.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.lordanix.pet.R;
import com.lordanix.pet.adapter.ImagePagerAdapter;
import com.lordanix.pet.model.ADModel;
import com.lordanix.pet.util.Util;

import java.util.List;

public class LooperViewPager implements ViewPager.OnPageChangeListener {

    private final String LOG_TAG = "LooperViewPager";
    private AutoScrollViewPager mAdView;
    private Context ctx;
    private View curView;
    private ImagePagerAdapter adapter;
    /**
     * The ad count taken at construction; it decides looping, dot visibility and the
     * position-to-index mapping.
     */
    private int size;

    public LooperViewPager(Context ctx, List<ADModel> list) {
        this.ctx = ctx;
        size = list.size();
        adapter = new ImagePagerAdapter(ctx, list);
    }

    public View getLooperView() {
        if (curView == null)
            initView();
        return curView;
    }

    private void initView() {
        curView = LayoutInflater.from(ctx).inflate(R.layout.i_buy_ad_layout, null);
        mAdView = (AutoScrollViewPager) curView.findViewById(R.id.i_buy_ad_view);
        setUpAdView();
    }

    private void setUpAdView() {
        if (size <= 1) {
            adapter.setInfiniteLoop(false);
        }
        else {
            adapter.setInfiniteLoop(true);
            mAdView.setInterval(2000);
            mAdView.startAutoScroll();
        }
        mAdView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (size > 1) {
            // 从中间位置开始，使两个方向都可以循环滑动
            mAdView.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % size);
        }
        mAdView.setOnPageChangeListener(this);
        initDot();
    }

    /**
     * Does nothing until the view is built, because mAdView is only set in initView.
     */
    public void stop() {
        if (mAdView != null)
            mAdView.stopAutoScroll();
    }

    private void initDot() {
        String dotName = "v_dot";
        // Dots are looked up by the names v_dot0 to v_dot5, and dots past the ad count are set to
        // GONE; with 3 ads only v_dot0 to v_dot2 stay visible.
        for (int i = 0; i < 6; i++) {
            int dotId = Util.getIdByString(ctx, dotName + i);
            if (i >= size) {
                curView.findViewById(dotId).setVisibility(View.GONE);
            }
            else {
                curView.findViewById(dotId).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {}

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}

    @Override
    public void onPageSelected(int position) {
        // Reduces the virtual position to an ad index; with 4 ads, position 1073741821 gives 1,
        // which lights v_dot1.
        int current = position % size;
        curView.findViewById(R.id.v_dot0).setBackgroundResource(
                current == 0 ? R.drawable.dot_pre : R.drawable.dot);
        curView.findViewById(R.id.v_dot1).setBackgroundResource(
                current == 1 ? R.drawable.dot_pre : R.drawable.dot);
        curView.findViewById(R.id.v_dot2).setBackgroundResource(
                current == 2 ? R.drawable.dot_pre : R.drawable.dot);
        curView.findViewById(R.id.v_dot3).setBackgroundResource(
                current == 3 ? R.drawable.dot_pre : R.drawable.dot);
        curView.findViewById(R.id.v_dot4).setBackgroundResource(
                current == 4 ? R.drawable.dot_pre : R.drawable.dot);
        curView.findViewById(R.id.v_dot5).setBackgroundResource(
                current == 5 ? R.drawable.dot_pre : R.drawable.dot);
    }
}
