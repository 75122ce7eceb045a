/*
 * Base for a three-tab order screen: three text buttons above a ViewPager, with an image bar under
 * the selected tab that slides between them. initView sizes the bar to a third of the screen, asks
 * the subclass to fill fragments through addFragmentList, and builds the pager adapter around
 * those fragments with this class as its page listener. A button tap moves the pager, and
 * onPageSelected then animates the bar from currentIndex to the new page and highlights that tab's
 * text.
 */
package com.lordanix.pet.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.adapter.MyOrderViewPagerAdapter;
import com.lordanix.pet.task.ViewPagerSelectListener;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public abstract class MyOrderChannelBaseFragment extends Fragment implements ViewPagerSelectListener, View.OnClickListener {

	protected ViewPager mViewPager;
	public MyOrderViewPagerAdapter viewPagerAdapter;
	protected TextView mPayBtn;
	protected TextView mUnPayBtn;
	protected TextView mFailBtn;

	protected ImageView mSectionBar;
	/**
	 * Bar width in px: a third of the screen minus 20, leaving a 10 px offset on each side within
	 * its slot.
	 */
	protected int bmpW;// 切字图片宽度

	private LinearLayout mViewPagerLayout;

	private static final int PAGE1 = 0;
	private static final int PAGE2 = 1;
	private static final int PAGE3 = 2;
	private int currentIndex = PAGE1;
	/**
	 * Layout params of the bar, kept so onPageSelected can reset its left margin.
	 */
	RelativeLayout.LayoutParams params;
	/**
	 * Pages in tab order; indexes 0, 1 and 2 match the pay, unpaid and fail buttons.
	 */
	protected List<Fragment> fragments = new ArrayList<Fragment>();
	
	protected Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.myorder, null);
		
		initView(view);
		return view;
	}

	/**
	 * 子类中必须实现的方法
	 */
	public abstract void addFragmentList();

	private void initView(View view) {

		mPayBtn = (TextView) view.findViewById(R.id.btn_pay);
		mUnPayBtn = (TextView) view.findViewById(R.id.btn_unpay);
		mFailBtn = (TextView) view.findViewById(R.id.btn_fail);

		mSectionBar = (ImageView) view.findViewById(R.id.section_bar);
		int screenW = Util.getWidth(activity);
		// A 1080 px wide screen gives bmpW = 1080 / 3 - 20 = 340, so with the 10 px margins each
		// slot is 360 px.
		bmpW = screenW / 3 - 20;
		offset = 10;
		params = (RelativeLayout.LayoutParams) mSectionBar.getLayoutParams();
		params.width = bmpW;
		params.setMargins(offset, 0, 0, 0);
		mSectionBar.setLayoutParams(params);

		mViewPagerLayout = (LinearLayout) view.findViewById(R.id.viewpager_layout);

		mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
		// Cleared before addFragmentList so rebuilding the view does not add the pages twice.
		fragments.clear();
		addFragmentList();
		// The adapter is created only after the subclass has filled fragments.
		viewPagerAdapter = new MyOrderViewPagerAdapter(getChildFragmentManager(), mViewPager, fragments);
		viewPagerAdapter.setListener(this);
		mPayBtn.setOnClickListener(this);
		mUnPayBtn.setOnClickListener(this);
		mFailBtn.setOnClickListener(this);
	}

	/**
	 * Left margin of the bar; it stays 0 until initView sets it to 10, so the bar geometry holds
	 * only after the view is built.
	 */
	private int offset = 0;// 偏移量

	@Override
	public void onClick(View v) {

		// Each tab button jumps the pager to its page, and the page change then drives
		// onPageSelected.
		switch (v.getId()) {
		case R.id.btn_return:
			if (activity != null) {
				activity.finish();
			}
			break;
		case R.id.btn_pay:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.btn_unpay:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.btn_fail:
			mViewPager.setCurrentItem(2);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		// Width of one tab slot, which is the distance the bar moves per page: on a 1080 px screen
		// 10 * 2 + 340 = 360, so going from page 0 to page 2 translates from 0 to 720.
		int one = offset * 2 + bmpW;

		Animation animation = null;
		switch (position) {
		case PAGE1:
			if (currentIndex == PAGE2) {
				animation = new TranslateAnimation(one, 0, 0, 0);
			} else if (currentIndex == PAGE3) {
				animation = new TranslateAnimation(one * 2, 0, 0, 0);
			}
			// The margin stays at offset; the bar's shown position comes from the translation,
			// which is kept after the animation ends.
			params.setMargins(offset, 0, 0, 0);
			mPayBtn.setTextColor(getResources().getColor(R.color.order_color));
			mUnPayBtn.setTextColor(getResources().getColor(R.color.black));
			mFailBtn.setTextColor(getResources().getColor(R.color.black));
			break;
		case PAGE2:
			if (currentIndex == PAGE1) {
				animation = new TranslateAnimation(0, one, 0, 0);
			} else if (currentIndex == PAGE3) {
				animation = new TranslateAnimation(one * 2, one, 0, 0);
			}
			params.setMargins(offset, 0, 0, 0);
			mPayBtn.setTextColor(getResources().getColor(R.color.black));
			mUnPayBtn.setTextColor(getResources().getColor(R.color.order_color));
			mFailBtn.setTextColor(getResources().getColor(R.color.black));
			break;
		case PAGE3:
			if (currentIndex == PAGE1) {
				animation = new TranslateAnimation(0, one * 2, 0, 0);
			} else if (currentIndex == PAGE2) {
				animation = new TranslateAnimation(one, one * 2, 0, 0);
			}
			params.setMargins(offset, 0, 0, 0);
			mPayBtn.setTextColor(getResources().getColor(R.color.black));
			mUnPayBtn.setTextColor(getResources().getColor(R.color.black));
			mFailBtn.setTextColor(getResources().getColor(R.color.order_color));
			break;
		}

		// Stored so the next selection knows where the bar starts from.
		currentIndex = position;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		mSectionBar.startAnimation(animation);
	}

	private int getImageId(boolean isSelect) {

		return isSelect ? R.drawable.myorder_checked : R.drawable.myorder_unchecked;
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

}
