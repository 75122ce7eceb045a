/*
 * List adapter that binds each contact's name and phone number into a contact_item row. A holder
 * stored in the view's tag lets recycled rows skip the view lookups.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.ContractInfo;

import java.util.List;

/**
 * 通讯录好友列表: name and phone number of each contact, in the order the list is given.
 */
public class ContactAdapter extends BaseAdapter {

	private Context context;
	private List<ContractInfo> list;
	private LayoutInflater inflater;

	public ContactAdapter(Context context, List<ContractInfo> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return list != null ? list.size() : 0;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the layout parameters on the root of contact_item
			// are not applied.
			convertView = inflater.inflate(R.layout.contact_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContractInfo bean = list.get(position);
		// A null entry is not bound, so the row keeps whatever its views already show.
		if (bean != null) {
			holder.name.setText(bean.getName());
			holder.phone.setText(bean.getPhoneNumber());
		}
		return convertView;
	}

	final class ViewHolder {
		TextView name;
		TextView phone;
	}
}
