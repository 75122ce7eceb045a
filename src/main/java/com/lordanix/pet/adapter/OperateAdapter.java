/*
 * Lists OperateBean entries as operate_item rows for a pop-up menu, and each row shows only the
 * bean's name. The row's single TextView is kept in a HolderView tag, so recycled rows skip
 * findViewById.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.OperateBean;

import java.util.List;

/**
 * Menu of the blog detail "more" pop-up (分享, 收藏, 删除 or 举报). Each row shows the operation
 * name; the screen acts on the bean's id.
 */
public class OperateAdapter extends BaseAdapter {
	private Context ctx;
	private LayoutInflater layoutInflater;
	private List<OperateBean> list;

	public OperateAdapter(Context context, List<OperateBean> list) {
		this.ctx = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// There is no null check here: the list must be set before the adapter is attached, and an
		// empty list gives an empty menu.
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
		if (convertView == null) {
			holderView = new HolderView();
			// Inflated with a null parent, so layout params on the XML root of operate_item are
			// ignored.
			convertView = layoutInflater.inflate(R.layout.operate_item, null);
			holderView.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// Only the name is shown; getItem returns the bean at the same position, which is how a
		// caller reaches its other fields.
		holderView.name.setText(list.get(position).getName());
		return convertView;
	}

	class HolderView {
		TextView name;
	}
}
