/*
 * Shows service search results through ChildServiceFragment, but inflates its layout with a cloned
 * inflater whose factory swaps one ListFilterPopupWindow for a TowListFilterPopupWindow.
 */
package com.lordanix.pet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordanix.pet.R;
import com.lordanix.pet.widget.ListFilterPopupWindow;
import com.lordanix.pet.widget.TowListFilterPopupWindow;

/**
 * 搜索结果：服务。即服务列表，ChildServiceFragment 在 SearchResultNewActivity 中按其 keyWord 搜索。
 * fragment_child_service 的分类栏是 ChildNewServiceFragment 的单列筛选，ChildServiceFragment 要的是两级筛选，
 * 所以这里在布局填充时把分类栏换成 TowListFilterPopupWindow。
 */
public class SearchServiceFragment extends ChildServiceFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the clone gets the factory, so the caller's inflater and any other inflation are
		// left as they were.
		LayoutInflater twoLevel = inflater.cloneInContext(inflater.getContext());
		twoLevel.setFactory2(new LayoutInflater.Factory2() {
			@Override
			public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
				// The parent-aware callback passes on to the two-argument one, so both entry
				// points apply the same swap.
				return onCreateView(name, context, attrs);
			}

			@Override
			public View onCreateView(String name, Context context, AttributeSet attrs) {
				// Only a tag with that class name and an android:id of voucher_listfilter2 is
				// replaced; a tag without an id reads as 0 and is not matched.
				if (ListFilterPopupWindow.class.getName().equals(name)
						&& attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0)
								== R.id.voucher_listfilter2) {
					return new TowListFilterPopupWindow(context, attrs);
				}
				// Returning null lets the inflater create every other view in the normal way.
				return null;
			}
		});
		return super.onCreateView(twoLevel, container, savedInstanceState);
	}
}
