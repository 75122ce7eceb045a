/*
 * Shows a flat list of GoodTypeModel entries in which level-0 entries act as headings and other
 * levels as items under them. Each row is bound from its level and selected flag, with the
 * selection marker and text colour switched on every bind.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.GoodTypeModel;

import java.util.List;

public class GoodTypeParentAdapter extends BaseAdapter {
	/**
	 * The list is public and used by reference, so callers can change it directly and then notify
	 * the adapter.
	 */
	public List<GoodTypeModel> list;
	private Context context;

	public GoodTypeParentAdapter(List<GoodTypeModel> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row in that case.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end return null instead of throwing.
		return list != null && list.size() > position ? list.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout is inflated with no parent, so its root layout parameters are not applied
			// from the ListView.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.good_parent_type_item, null);
			holder.parent_name = (TextView) convertView
					.findViewById(R.id.parent_name);
			holder.child_name = (TextView) convertView
					.findViewById(R.id.child_name);
			holder.select = (ImageView) convertView
					.findViewById(R.id.main_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodTypeModel bean = list.get(position);
		// Level 0 shows pName underlined in the parent field. Any other level shows name in the
		// child field. Only one of the two fields is visible at a time.
		if(bean.getLevel() == 0){//顶级
			holder.parent_name.setVisibility(View.VISIBLE);
			holder.child_name.setVisibility(View.GONE);
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(bean.getpName());
			builder.setSpan(new UnderlineSpan(), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			holder.parent_name.setText(builder);
		}else{
			holder.child_name.setVisibility(View.VISIBLE);
			holder.child_name.setText(bean.getName());
			holder.parent_name.setVisibility(View.GONE);
		}
		// Both text fields are recoloured, including the hidden one, so a recycled row never keeps
		// the other state's colour.
		if(bean.isSelect()){
			holder.parent_name.setTextColor(context.getResources().getColor(R.color.topic_parent_title_select));
			holder.child_name.setTextColor(context.getResources().getColor(R.color.topic_parent_title_select));
			holder.select.setVisibility(View.VISIBLE);
		}else{
			holder.parent_name.setTextColor(context.getResources().getColor(R.color.topic_parent_title));
			holder.child_name.setTextColor(context.getResources().getColor(R.color.topic_parent_title));
			holder.select.setVisibility(View.GONE);
		}
		return convertView;
	}

	final class ViewHolder {
		TextView parent_name;
		TextView child_name;
		ImageView select;
	}

}
