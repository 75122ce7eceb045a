/*
 * Shows the search results: it reads KEYWORD and SEARCH_TYPE from the intent and puts one of three
 * result fragments in fragment_fl. All three fragments are created with the activity, but only the
 * one for the type is added or shown. A fragment already in the container, as after recreation, is
 * kept in its place. Everything happens in the single transaction begun in initFragment and
 * committed in showNowFragment.
 */
package com.lordanix.pet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.lordanix.pet.fragment.SearchMallFragment;
import com.lordanix.pet.fragment.SearchServiceFragment;
import com.lordanix.pet.fragment.SearchShopFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchResultNewActivity extends BaseActivity {
	public static String LOG_TAG = "SearchResunltNewActivity";
	public String keyWord; // 输入关键字
	/**
	 * Begun in initFragment and committed once in showNowFragment; a committed transaction cannot
	 * be reused.
	 */
	private FragmentTransaction ft;
	private List<Fragment> fragments;
	private SearchMallFragment searchMallFragment = new SearchMallFragment();
	private SearchServiceFragment searchServiceFragment = new SearchServiceFragment();
	private SearchShopFragment searchShopFragment = new SearchShopFragment();
	private Fragment nowFragment;
	private String searchType;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragment();
	}

	private void initFragment(){
		setContentView(R.layout.fragment_layout);
		keyWord = getIntent().getStringExtra("KEYWORD");
		searchType =getIntent().getStringExtra("SEARCH_TYPE");
		ft = getSupportFragmentManager().beginTransaction();
		getFragment();
		showNowFragment();
	}
	/**
	 * The order of this list fixes the indexes showNowFragment uses: 0 for mall, 1 for service, 2
	 * for shop.
	 */
	private void getFragment(){
		if(fragments == null){
			fragments = new ArrayList<Fragment>();
		}
		fragments.add(searchMallFragment);
		fragments.add(searchServiceFragment);
		fragments.add(searchShopFragment);
	}
	/**
	 * A SEARCH_TYPE other than "1", "2" or "3" leaves nowFragment null unless the container
	 * already holds a restored fragment.
	 */
	private void showNowFragment(){
		if("1".equals(searchType)){
			nowFragment = fragments.get(0);
		}else if("2".equals(searchType)){
			nowFragment = fragments.get(1);
		}else if("3".equals(searchType)){
			nowFragment=fragments.get(2);
		}
		Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_fl);
		if (restored != null) {
			nowFragment = restored;
		}
		if (nowFragment.isAdded()) {
			ft.show(nowFragment);
		} else { // 否则添加
			ft.add(R.id.fragment_fl, nowFragment);
		}
		ft.commit();

	}
}
