/*
 * Grid adapter that shows the name of each GoodTypeModel in a good_child_type_item cell and reuses
 * cells through a tag-stored holder. list is public and is read on every call. A caller can
 * therefore replace it and call notifyDataSetChanged to show new child types.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.GoodTypeModel;

import java.util.List;

/**
 * Grid of the child types of the selected goods type (the first cell is usually 全部). Each cell
 * shows the type name; the screen handles the click.
 */
public class GoodTypeChildAdapter extends BaseAdapter {
	public List<GoodTypeModel> list;
	private Context context;

	public GoodTypeChildAdapter(List<GoodTypeModel> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or a position past the end, instead of throwing.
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
			// Inflated with a null parent, so the layout parameters on the root of the cell layout
			// are not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.good_child_type_item, null);
			holder.child_name = (TextView) convertView
					.findViewById(R.id.child_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Unlike getItem, this reads the list directly. That holds because the grid only asks for
		// positions below getCount.
		GoodTypeModel bean = list.get(position);
		holder.child_name.setText(bean.getName());
		return convertView;
	}

	final class ViewHolder {
		TextView child_name;
	}

}
