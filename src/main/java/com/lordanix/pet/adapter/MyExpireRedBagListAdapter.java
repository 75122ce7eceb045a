/*
 * Red-packet list for expired items that reuses MyRedBagListAdapter rows and changes only how each
 * row's lastview is shown.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lordanix.pet.model.CardInfoVo;

import java.util.List;

public class MyExpireRedBagListAdapter extends MyRedBagListAdapter{

	public MyExpireRedBagListAdapter(Context context, List<CardInfoVo> list) {
		super(context, list);
	}

	/**
	 * 最后一个item显示空白的lastview，其余item隐藏
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Relies on super.getView having stored its ViewHolder as the view's tag.
		ViewHolder holder = (ViewHolder) view.getTag();
		if(position == list.size() -1){
			holder.lastview.setVisibility(View.VISIBLE);
			holder.lastview.setText("");
			//最后一个item不能点击进入详情
			holder.lastview.setOnClickListener(null); 
		}else {
			// Hidden on every other row, because a recycled view may still show the lastview from
			// an earlier last position.
			holder.lastview.setVisibility(View.GONE);
		}
		return view;
	}
}
