/*
 * Extends the shared blog row rendering for a nearby-blog list. After the parent builds or
 * recycles the row, it reads the holder stored on the view's tag. It shows the address with a
 * whole-kilometre distance when the blog has an address, otherwise it collapses the address area,
 * and it hides the top line on every row.
 */
package com.lordanix.pet.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.util.Util;

import java.util.List;

/**
 * @ClassName SquareNearBlogListAdapter
 * @Description 蠢萌秀//广场//附近//蠢萌秀列表//适配器
 */
public class SquareNearBlogListAdapter extends BlogListAdapter {

	public SquareNearBlogListAdapter(Activity pContext,
			List<BlogModel> pBlogModels) {
		super(pContext, pBlogModels);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);

		// The cast assumes the row returned by the parent carries this adapter's ViewHolder as its
		// tag.
		ViewHolder holder = (ViewHolder) convertView.getTag();

		BlogModel blog = (BlogModel) this.getItem(position);

		// 位置信息
		if (Util.isNotEmpty(blog.getAddress())) {
			holder.addressLayout.setVisibility(View.VISIBLE);

			// The distance is divided by 1000 and cut to an integer, so 2500 gives 2. Any result
			// of 1 or less, such as 1999 or 500, is shown as 1km.
			int d = (int) (blog.getDistance() / 1000);

			if (d > 1) {
				d = (int) (blog.getDistance() / 1000);
			} else {
				d = 1;//是否要求小于1显示1
			}

			holder.addressName.setText(blog.getAddress());
			holder.addressDistance.setText(d + "km");
		} else {
			// Rows are recycled, so the address area has to be hidden explicitly or it would keep
			// the previous blog's address.
			holder.addressLayout.setVisibility(View.GONE);
		}
		holder.topline.setVisibility(View.GONE);
		return convertView;
	}
}
