/*
 * Hosts the home screen's three feeds in a ViewPager and keeps the three tab labels in step with
 * the page shown. onCreateView must run initView, initFragments and initViewPager in that order,
 * because the adapter reads mFragmentsList and the page listener styles the labels that initView
 * looks up. Tapping a label restyles it and moves the pager; swiping fires onPageSelected, which
 * restyles the labels through changeSelectBtn.
 */
package com.lordanix.pet.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordanix.pet.R;

import java.util.ArrayList;

/**
 * 首页Fragment
 */
public class HomeMainFragment extends BaseFragment {
	
	private ViewPager mViewPager;
	private TextView home_new,home_follow,home_near;
	/**
	 * List order (new, follow, near) is the page order and must match the ids array in
	 * onPageSelected and the positions used in onClick.
	 */
	private ArrayList<BaseFragment> mFragmentsList = new ArrayList<BaseFragment>();
	private BaseFragment mHomeNewFragment;
	private BaseFragment mHomeFollowFragment;
	private BaseFragment mHomeNearFragment;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragView = inflater.inflate(R.layout.fragment_home, null);
		initView(fragView);
		initFragments();
		initViewPager(fragView);
		return fragView;
	}
	
	private void initView(View view){
		home_new = (TextView)view.findViewById(R.id.home_new);
		home_follow = (TextView)view.findViewById(R.id.home_follow);
		home_near = (TextView)view.findViewById(R.id.home_near);
		home_new.setOnClickListener(this);
		home_follow.setOnClickListener(this);
		home_near.setOnClickListener(this);

	}
	
	/**
	 * 初始化页面
	 * @param fragView
	 */
	private void initViewPager(View fragView) {
		mViewPager = (ViewPager)fragView.findViewById(R.id.viewpager);
		// getChildFragmentManager nests the pages under this fragment; the state adapter may
		// destroy pages out of view and call getItem again, which hands back the same instances
		// from the list.
		mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mFragmentsList.get(position);
			}
			@Override
			public int getCount() {
				return mFragmentsList.size();
			}
			
			@Override
			public int getItemPosition(Object object) {
				// The default answer treats every page as unchanged, so notifyDataSetChanged would
				// not replace pages already created.
				return super.getItemPosition(object);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Maps positions 0, 1, 2 to the three labels, so the pager must hold exactly three
				// pages.
				int[] ids = {R.id.home_new, R.id.home_follow, R.id.home_near};
				changeSelectBtn(ids[position]);
			}
		});
		mViewPager.setCurrentItem(0);
	}
	
	private void initFragments() {
		if(mFragmentsList == null) {
			mFragmentsList = new ArrayList<BaseFragment>();
		}
		// Clearing first keeps the list at three pages when the view is created again, each time
		// with new fragment instances.
		mFragmentsList.clear();
		mHomeNewFragment = new HomeNewFragment();
		mHomeFollowFragment = new HomeFollowFragment();
		mHomeNearFragment = new HomeNearFragment();
		mFragmentsList.add(mHomeNewFragment);
		mFragmentsList.add(mHomeFollowFragment);
		mFragmentsList.add(mHomeNearFragment);
	}
	
	/**
	 * 改变选中的按钮
	 */
	private void changeSelectBtn(int id){
		// The chosen label turns app_green with the home_tab_bottom drawable beneath it; the other
		// two turn black with trans_bar. An unknown id changes nothing.
		switch(id){
		case R.id.home_new:
			home_new.setTextColor(this.getResources().getColor(R.color.app_green));
			home_new.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.home_tab_bottom);
			home_follow.setTextColor(this.getResources().getColor(R.color.black));
			home_follow.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.trans_bar);
			home_near.setTextColor(this.getResources().getColor(R.color.black));
			home_near.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.trans_bar);
			break;
		case R.id.home_follow:
			home_follow.setTextColor(this.getResources().getColor(R.color.app_green));
			home_follow.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.home_tab_bottom);
			home_new.setTextColor(this.getResources().getColor(R.color.black));
			home_new.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.trans_bar);
			home_near.setTextColor(this.getResources().getColor(R.color.black));
			home_near.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.trans_bar);
			break;
		case R.id.home_near:
			home_near.setTextColor(this.getResources().getColor(R.color.app_green));
			home_near.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.home_tab_bottom);
			home_follow.setTextColor(this.getResources().getColor(R.color.black));
			home_follow.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.trans_bar);
			home_new.setTextColor(this.getResources().getColor(R.color.black));
			home_new.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.trans_bar);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each label restyles itself at once and then moves the pager; onPageSelected then calls
		// changeSelectBtn again with the same id.
		switch (v.getId()) {
		case R.id.home_new:
			changeSelectBtn(R.id.home_new);
			mViewPager.setCurrentItem(0);
			break;
		case R.id.home_follow:
			changeSelectBtn(R.id.home_follow);
			mViewPager.setCurrentItem(1);
			break;
		case R.id.home_near:
			changeSelectBtn(R.id.home_near);
			mViewPager.setCurrentItem(2);
			break;
		default:
			// Only clicks outside the three labels reach the base class handler.
			super.onClick(v);
			break;
		}
	}
}
