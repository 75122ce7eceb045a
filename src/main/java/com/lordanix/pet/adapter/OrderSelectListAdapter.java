/*
 * Lists OrderTypeBean choices in pet_change_item rows, with each name centered. Selected entries
 * are marked with a check image and orange text, and unselected rows show black text with the
 * image hidden. getList returns the backing list itself, so changes made through it appear after
 * the adapter is refreshed.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.OrderTypeBean;

import java.util.List;

public class OrderSelectListAdapter extends BaseAdapter {
	private Context ctx;
	private LayoutInflater layoutInflater;
	private List<OrderTypeBean> list;

	public OrderSelectListAdapter(Context context, List<OrderTypeBean> list) {
		this.ctx = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// Inflates the row and caches its views once per new view, then reuses them through the
		// tag.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = layoutInflater.inflate(R.layout.pet_change_item, null);
			holderView.bg_layout = (RelativeLayout) convertView.findViewById(R.id.bg_layout);
			holderView.name = (TextView) convertView.findViewById(R.id.city_name);
			holderView.selectImage = (ImageView) convertView.findViewById(R.id.selectImage);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		OrderTypeBean orderTypeBean = list.get(position);
		// Both branches set the color and the image visibility, so a recycled row does not keep
		// the previous item's highlight.
		if(orderTypeBean.isSelect()){
			holderView.selectImage.setVisibility(View.VISIBLE);
			holderView.name.setTextColor(Color.parseColor("#FBA544"));
		} else {
			holderView.selectImage.setVisibility(View.GONE);
			holderView.name.setTextColor(ctx.getResources().getColor(R.color.black));
		}
		holderView.name.setText(orderTypeBean.getName());
		holderView.name.setGravity(Gravity.CENTER);
		return convertView;
	}

	public List<OrderTypeBean> getList() {
		return list;
	}

	class HolderView {
		RelativeLayout bg_layout;
		TextView name;
		ImageView selectImage;
	}
}
