/*
 * Community screen with three tabs, "new", "follow" and "near", each backed by a fragment shown in
 * a ViewPager. Tab taps and page swipes both select a page, mark only that page's fragment as
 * needing refresh, recolour the header and pause the old fragment while resuming the new one. The
 * follow tab, index 1, requires PetApplication.isLogon; without it the login screen opens instead.
 * The pager adapter adds each fragment to the activity's fragment manager on first use and puts
 * the fragment's own view into the pager.
 */
package com.lordanix.pet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordanix.pet.LoginActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.R;

import java.util.ArrayList;

/**
 * [社区]
 *
 */
public class SquareFragment extends BaseFragment {
	private RelativeLayout home_follow;
	private RelativeLayout home_new;
	private RelativeLayout home_near;
	private View homeNewLine;
	private View homeFollowLine;
	private View homeNearLine;
	
	private TextView homeNewLbl;
	private TextView homeFollowLbl;
	private TextView homeNearLbl;
	
	private BaseFragment mHotTopicFragment;
	private BaseFragment mHomeFollowFragment;
	private BaseFragment mHomeNearFragment;
	
	private ArrayList<BaseFragment> mFragmentsList = new ArrayList<BaseFragment>();
	private ViewPager mViewPager;
	/**
	 * Index of the page last accepted, used to pause the right fragment and to snap back when the
	 * follow tab is refused.
	 */
	private int curIndex;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragView = inflater.inflate(R.layout.fragment_home, null);
		// The fragments must exist before initViewPager, because setNeedRefresh(0) and the adapter
		// index into mFragmentsList.
		initView(fragView);
		initFragments();
		initViewPager(fragView);
		return fragView;
	}
		
	private void initView(View view) {
		home_new = (RelativeLayout) view.findViewById(R.id.home_new);
		home_follow = (RelativeLayout) view.findViewById(R.id.home_follow);
		home_near = (RelativeLayout) view.findViewById(R.id.home_near);
		homeNewLine = view.findViewById(R.id.home_new_line);
		homeFollowLine = view.findViewById(R.id.home_follow_line);
		homeNearLine = view.findViewById(R.id.home_near_line);
		homeNewLbl = (TextView) view.findViewById(R.id.home_new_lbl);
		homeFollowLbl = (TextView) view.findViewById(R.id.home_follow_lbl);
		homeNearLbl = (TextView) view.findViewById(R.id.home_near_lbl);
		home_new.setOnClickListener(this);
		home_follow.setOnClickListener(this);
		home_near.setOnClickListener(this);
	}
	private void initViewPager(View fragView) {
		mViewPager = (ViewPager) fragView.findViewById(R.id.viewpager);
		mViewPager.setAdapter(new MyPagerAdapter());
		mViewPager.setCurrentItem(0);
		setNeedRefresh(0); //设置第一个是否需要刷新
		curIndex = 0;
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// A swipe to the follow tab while logged out is undone by returning to curIndex,
				// and curIndex stays unchanged because of the early return.
				if (index == 1 && !PetApplication.isLogon) {
					mViewPager.setCurrentItem(curIndex);
					Intent intent = new Intent();
					intent.setClass(activity, LoginActivity.class);
					startActivity(intent);
					return;
				}
				setNeedRefresh(index);
				changeSelectBtn(index == 0 ? R.id.home_new : (index == 1 ? R.id.home_follow : R.id.home_near));
				// Lifecycle calls are made by hand because pager pages are not in a fragment
				// container; onResume is skipped for a fragment the adapter has not added yet.
				mFragmentsList.get(curIndex).onPause();
				if (mFragmentsList.get(index).isAdded()) {
					mFragmentsList.get(index).onResume();
				}
				curIndex = index;
			}

			@Override
			public void onPageScrolled(int index, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int index) {

			}
		});
	}
	private void initFragments() {
		if (mFragmentsList == null) {
			mFragmentsList = new ArrayList<BaseFragment>();
		}
		removePages(mFragmentsList);
		mHotTopicFragment = new HotTopicFragment();
		mHomeFollowFragment = new HomeFollowFragment();
		mHomeNearFragment = new HomeNearFragment();
		
		// Insertion order fixes the page indices: 0 new, 1 follow, 2 near, matching the ids used
		// in onClick and onPageSelected.
		mFragmentsList.add(mHotTopicFragment);
		mFragmentsList.add(mHomeFollowFragment);
		mFragmentsList.add(mHomeNearFragment);
		
	}
	
	
	private void changeSelectBtn(int id){
		switch(id){
		case R.id.home_new:
			// The selected tab gets the app_red label and a visible underline, and the other two
			// get black labels and hidden lines.
			homeNewLbl.setTextColor(getResources().getColor(R.color.app_red));
			homeFollowLbl.setTextColor(getResources().getColor(R.color.black));
			homeNearLbl.setTextColor(getResources().getColor(R.color.black));
			homeNewLine.setVisibility(View.VISIBLE);
			homeFollowLine.setVisibility(View.INVISIBLE);
			homeNearLine.setVisibility(View.INVISIBLE);
			break;
		case R.id.home_follow:
			homeNewLbl.setTextColor(getResources().getColor(R.color.black));
			homeFollowLbl.setTextColor(getResources().getColor(R.color.app_red));
			homeNearLbl.setTextColor(getResources().getColor(R.color.black));
			homeNewLine.setVisibility(View.INVISIBLE);
			homeFollowLine.setVisibility(View.VISIBLE);
			homeNearLine.setVisibility(View.INVISIBLE);
			break;
		case R.id.home_near:
			homeNewLbl.setTextColor(getResources().getColor(R.color.black));
			homeFollowLbl.setTextColor(getResources().getColor(R.color.black));
			homeNearLbl.setTextColor(getResources().getColor(R.color.app_red));
			homeNewLine.setVisibility(View.INVISIBLE);
			homeFollowLine.setVisibility(View.INVISIBLE);
			homeNearLine.setVisibility(View.VISIBLE);
			break;
		}
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.home_new:
			setNeedRefresh(0);
			changeSelectBtn(R.id.home_new);
			mViewPager.setCurrentItem(0);
		break;
		case R.id.home_follow:  //判断是否登录
			// Logged-out taps open the login screen and leave the current page and highlight
			// unchanged.
			if(PetApplication.isLogon){
				setNeedRefresh(1); // 需要刷新
				changeSelectBtn(R.id.home_follow);
				mViewPager.setCurrentItem(1);
			}else{
				Intent intent = new Intent();
				intent.setClass(activity,LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.home_near:
			setNeedRefresh(2);
			changeSelectBtn(R.id.home_near);
			mViewPager.setCurrentItem(2);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	private void setNeedRefresh(int index){
		
		// Exactly one fragment ends up flagged; index must lie within 0 to size minus 1 or get
		// throws.
		for (int i = 0; i < mFragmentsList.size(); i++) {
			mFragmentsList.get(i).setNeedRefreshFlag(false);
		}
		mFragmentsList.get(index).setNeedRefreshFlag(true);
	}
	
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mFragmentsList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are identified by view because instantiateItem returns the fragment's view
			// rather than the fragment.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// With a single fragment its view is removed whatever position is passed.
			if (mFragmentsList.size() == 1) {
				container.removeView(mFragmentsList.get(0).getView());
			} else{
				container.removeView(mFragmentsList.get(position).getView());
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			Fragment fragment = mFragmentsList.get(position);
			// The fragment is added without a container id, so it gets a view but is not placed in
			// any layout by the manager.
			if (!fragment.isAdded()) {
				FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
				ft.add(fragment, fragment.getClass().getSimpleName());
				ft.commitAllowingStateLoss();
				// Running pending transactions at once creates the fragment's view now, so getView
				// below is not null on first use.
				activity.getSupportFragmentManager().executePendingTransactions();
			}
			// The parent check avoids adding a view that is already attached, which addView would
			// reject.
			if (fragment.getView().getParent() == null) {
				container.addView(fragment.getView());
			}
			return fragment.getView();
		}
	}
	

}
