package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordanix.pet.model.ViewHolder;

import java.util.List;

/**
 * Generic list adapter: one item layout, rows bound through a ViewHolder. Subclasses only
 * implement convert. datas is the caller's list, so changes to it show after
 * notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> datas;
	protected int layoutId;

	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		this.context = context;
		this.datas = datas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
		convert(holder, getItem(position), holder.getConvertView(), position);
		return holder.getConvertView();
	}

	/**
	 * 绑定一行数据
	 */
	public abstract void convert(ViewHolder holder, T bean, View convertView, int position);
}
