package com.lordanix.pet.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 把字符串数组资源转成筛选项。数组的每一项写作"名称-id"，没有"-"时 id 为 null
 * （与 FilterItem 的拆分规则相同）。
 */
public class FilterSortInfo {

	private static FilterSortInfo instance;

	private FilterSortInfo() {
	}

	public static FilterSortInfo getInstance(Context context) {
		if (instance == null) {
			instance = new FilterSortInfo();
		}
		return instance;
	}

	/**
	 * @param items 一级筛选项
	 * @param childArrays 第 i 项的二级筛选项所在的数组资源 id，为 null 时没有二级列表
	 * @param context 读取二级数组资源用
	 * @param tag 调用方传 null 或 ""，这里不用
	 */
	public List<FilterBean> getFiltersByArray(String[] items, int[] childArrays, Context context, String tag) {
		List<FilterBean> list = toFilterList(items);
		if (childArrays != null) {
			for (int i = 0; i < list.size() && i < childArrays.length; i++) {
				String[] childItems = context.getResources().getStringArray(childArrays[i]);
				list.get(i).setChildList(toFilterList(childItems));
			}
		}
		return list;
	}

	private List<FilterBean> toFilterList(String[] items) {
		List<FilterBean> list = new ArrayList<FilterBean>();
		for (String item : items) {
			FilterBean bean = new FilterBean();
			if (item.contains("-")) {
				String[] strs = item.split("-");
				bean.setName(strs[0]);
				bean.setId(strs[1]);
			} else {
				bean.setName(item);
			}
			list.add(bean);
		}
		return list;
	}
}
