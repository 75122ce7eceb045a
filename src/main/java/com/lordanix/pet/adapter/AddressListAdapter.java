/*
 * Shows a list of addresses as rows with a name, phone and address detail plus a default marker,
 * and routes taps on a row's set-default, edit and delete areas back to the hosting
 * AddressListActivity. getView builds or reuses a row through an AddressHolder kept in the view
 * tag, fills it from the list entry at that position, and attaches new listeners that capture that
 * entry. The actions reach the activity only when the Context passed in is an AddressListActivity;
 * otherwise taps do nothing.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.AddressListActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.OutputAddressListVo;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {
	/**
	 * Held by reference as passed in; the caller owns it and must call notifyDataSetChanged after
	 * changing it.
	 */
	private List<OutputAddressListVo> list;
	private Context context;

	public AddressListAdapter(List<OutputAddressListVo> listT, Context ctx) {
		list = listT;
		context = ctx;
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
		// The row position doubles as the id, so ids change when entries are inserted or removed.
		return position;
	}

	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups.
	 */
	class AddressHolder {
		private TextView nameTv;
		private TextView phoneTv;
		private TextView addressDetailTv;
		private TextView setDefaultTv;
		private LinearLayout setDefaultLl;
		private LinearLayout editLl;
		private LinearLayout deleteLl;
	}

	/**
	 * Only an address whose isDefault is "0" triggers saveAddress(true, ...); tapping the current
	 * default, or any other value, does nothing.
	 */
	private void setDefault(OutputAddressListVo address) {
		if ("0".equals(address.getIsDefault())) {
			if (context instanceof AddressListActivity) {
				((AddressListActivity) context).saveAddress(true, address);
			}
		}
	}

	private void editAddress(OutputAddressListVo address) {
		if (context instanceof AddressListActivity) {
			((AddressListActivity) context).editAddress(address);
		}
	}
	private void deleteAddress(OutputAddressListVo address) {
		if (context instanceof AddressListActivity) {
			((AddressListActivity) context).showDeleteDialog(address);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressHolder holder;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Final so the anonymous click listeners below can capture the entry for this position.
		final OutputAddressListVo address = list.get(position);
		if (convertView == null) {
			holder = new AddressHolder();
			// Inflated with a null parent, so layout params on the item root in the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.address_item, null);

			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			holder.phoneTv = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.addressDetailTv = (TextView) convertView.findViewById(R.id.tv_address_detail);
			holder.setDefaultTv = (TextView) convertView.findViewById(R.id.tv_set_dafault);
			holder.setDefaultLl = (LinearLayout) convertView.findViewById(R.id.ll_set_default);
			holder.editLl = (LinearLayout) convertView.findViewById(R.id.ll_edit);
			holder.deleteLl = (LinearLayout) convertView.findViewById(R.id.ll_delete);

			convertView.setTag(holder);
		} else {
			holder = (AddressHolder) convertView.getTag();
		}
		holder.nameTv.setText(address.getName());
		// The phone field is filled from the terminal id.
		holder.phoneTv.setText(address.getTerminalId());
		holder.addressDetailTv.setText(address.getAddressDetail());

		// "1" shows the selected marker; any other value, including null, shows the unselected
		// one.
		if ("1".equals(address.getIsDefault())) {
			holder.setDefaultTv.setBackgroundResource(R.drawable.select_dafault_address);
		} else {
			holder.setDefaultTv.setBackgroundResource(R.drawable.unselect_dafault_address);
		}
		// Listeners are replaced on every bind, so a recycled row acts on the address it now
		// shows, not on one it showed earlier.
		holder.setDefaultLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setDefault(address);
			}
		});
		holder.editLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editAddress(address);
			}
		});
		holder.deleteLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteAddress(address);
			}
		});
		return convertView;
	}

}
