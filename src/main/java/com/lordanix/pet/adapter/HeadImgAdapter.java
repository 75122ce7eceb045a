/*
 * Grid adapter that shows each avatar URL as a round image through afinal's FinalBitmap, with
 * noavatar_big passed as the default image. Cells are reused through a tag-stored holder.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lordanix.pet.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Grid of round avatars (image urls) of the people who liked a blog.
 */
public class HeadImgAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private LayoutInflater inflater;
	private FinalBitmap fb;

	public HeadImgAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		// Each adapter creates its own FinalBitmap from the context, and every cell loads through
		// it.
		this.fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
			// Inflated with a null parent, so the layout parameters on the root of avatar_item are
			// not applied.
			convertView = inflater.inflate(R.layout.avatar_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Called for every cell, recycled ones included, so each view is asked to load the URL of
		// its current position.
		fb.displayWithRound(holder.avatar, list.get(position), R.drawable.noavatar_big);
		return convertView;
	}

	final class ViewHolder {
		ImageView avatar;
	}
}
