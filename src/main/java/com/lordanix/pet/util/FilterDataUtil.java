/*
 * Builds the option lists for filter menus: a city's regions and the top-level categories from the
 * city database, plus a fixed pet-type list. It is a lazily created singleton. Its CityDbAdapter
 * is static and is built from the Context of the first getInstance call, so later contexts do not
 * replace it.
 */
package com.lordanix.pet.util;

import android.content.Context;

import com.lordanix.pet.model.FilterBean;

import java.util.ArrayList;
import java.util.List;

public class FilterDataUtil {

	private static final String TAG = "FilterDataUtil";

	private static FilterDataUtil filterData = null;

	private static CityDbAdapter dbAdapter;

	/**
	 * Shared by getRegionInfoArray and getPetArray. Each of them reassigns it, so it holds
	 * whichever list was built last.
	 */
	private List<FilterBean> filterRegionList;
	
	/**
	 * Starts as null. getCateInfoArray keeps the previous value when loading fails.
	 */
	private List<FilterBean> filterCateList = null;

	private FilterDataUtil(Context context) {
		if (dbAdapter == null) {
			dbAdapter = new CityDbAdapter(context);
		}
	}

	public static FilterDataUtil getInstance(Context context) {
		if (filterData == null) {
			filterData = new FilterDataUtil(context);
		}
		return filterData;
	}

	/**
	 * 获取区域列表，首项为“全城”
	 * @param context 
	 * @param areaCode ，城市id
	 * @return 返回区域列表，出现异常时只包含“全城”
	 */
	public List<FilterBean> getRegionInfoArray(Context context, String areaCode) {
		FilterBean cityModel = new FilterBean();
		try {
				// The all-city entry is inserted at index 0 after loading. Its id is the saved
				// mall area code (default 320500), so it always heads the list.
				filterRegionList = dbAdapter.getAreaFromFilter(areaCode);
				cityModel.setName("全城");
					cityModel.setId(PreferenceUtil.getValue(context, Constants.PREFERENCES_NAME, Constants.AREA_CODE_MALL, "320500"));
				filterRegionList.add(0, cityModel);
		} catch (Exception e) {
			LogUtil.e(TAG, "FilterDataUtil", e);
			// On any failure the list holds only the all-city entry, so this method never returns
			// null.
			filterRegionList = new ArrayList<FilterBean>();
			cityModel.setName("全城");
				cityModel.setId(PreferenceUtil.getValue(context, Constants.PREFERENCES_NAME, Constants.AREA_CODE_MALL, "320500"));
			filterRegionList.add(0, cityModel);
		}
		return filterRegionList;
	}
	
	public List<FilterBean> getPetArray(){
		FilterBean petAllModel = new FilterBean();
		// Ids are strings: 0 for all, 2 for dogs and 1 for cats, listed in that display order.
		petAllModel.setId("0");
		petAllModel.setName("全部");
		
		FilterBean petDogModel = new FilterBean();
		petDogModel.setId("2");
		petDogModel.setName("狗狗");
		
		FilterBean petCatModel = new FilterBean();
		petCatModel.setId("1");
		petCatModel.setName("猫猫");
		
		filterRegionList = new ArrayList<FilterBean>();
		filterRegionList.add(petAllModel);
		filterRegionList.add(petDogModel);
		filterRegionList.add(petCatModel);
		return filterRegionList;
	}

	/**
	 * 获取分类列表
	 * @param context 
	 * @return 出现异常时返回上一次的结果（初始为null），这个和get region 不一样
	 */
	public List<FilterBean> getCateInfoArray(Context context) {
		try {
			// A failure leaves filterCateList unchanged, so a first call that fails returns null.
			filterCateList = dbAdapter.getCateParentFromFilter();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filterCateList;
	}



}
