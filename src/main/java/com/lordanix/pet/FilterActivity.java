/*
 * Declares only string key constants for shop filtering, for sort, region, distance, comment
 * order, discount, grade, shop filter, search type and keyword. Each value is its constant's name
 * in upper case, and the class adds no methods of its own.
 */
package com.lordanix.pet;

import android.view.View;

/**
 * 商户筛选页面
 * 
 */
public class FilterActivity extends BaseActivity implements View.OnClickListener {
	public static final String SORT_ID = "SORT_ID";
	public static final String REGION_ID = "REGION_ID";
	public static final String DISTANCE_ID = "DISTANCE_ID";
	public static final String COMMENT_ORDER = "COMMENT_ORDER";
	public static final String DISCOUNT_ID = "DISCOUNT_ID";
	public static final String GRADE_ID = "GRADE_ID";
	public static final String SHOP_FILTER = "SHOP_FILTER";
	public static final String searchType = "SEARCH_TYPE";
	public static final String keyWord = "KEYWORD";
}
