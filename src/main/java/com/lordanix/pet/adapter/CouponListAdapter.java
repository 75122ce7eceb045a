/*
 * Reuses the red-bag row from MyRedBagListAdapter and adds a selection tick driven by each card's
 * choose state. The heading on every row shows the total entry count; for example, three cards
 * give "请选择优惠券(3张可用)".
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lordanix.pet.R;
import com.lordanix.pet.model.CardInfoVo;

import java.util.List;

public class CouponListAdapter extends MyRedBagListAdapter {

	public CouponListAdapter(Context context, List<CardInfoVo> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		// Relies on super.getView having tagged the row with its ViewHolder.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.coupetype_tv.setText("请选择优惠券(" + list.size() + "张可用)");
		holder.box.setVisibility(View.VISIBLE);
		if (list.get(position).isChooseState()) {
			holder.box.setImageResource(R.drawable.recharge_checked);
		} else {

			holder.box.setImageResource(R.drawable.recharge_unchecked);
		}
		return convertView;
	}

}
