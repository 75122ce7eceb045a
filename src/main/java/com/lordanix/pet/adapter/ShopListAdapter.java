/*
 * Binds ShopListBean entries to shop_list_item rows showing the shop image loaded by FinalBitmap,
 * the name, the labelled address and the distance. getView inflates a row only when there is none
 * to recycle and keeps its four views in a ViewHolder tag. Each bind of a non-null bean sets every
 * field again, including the distance's visibility, so recycled rows carry nothing over.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.ShopListBean;
import com.lordanix.pet.util.Util;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 宠店商户列表: image, name, address and distance of each shop. The screen opens the shop detail
 * on a row click.
 */
public class ShopListAdapter extends BaseAdapter {

	private Context context;
	private List<ShopListBean> list;
	private LayoutInflater inflater;
	private FinalBitmap finalBitmap;

	public ShopListAdapter(Context context, List<ShopListBean> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
			// Inflated with a null parent, so layout params on the row's XML root are not applied.
			convertView = inflater.inflate(R.layout.shop_list_item, null);
			holder.shop_img = (ImageView) convertView.findViewById(R.id.shop_img);
			holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopListBean bean = list.get(position);
		if (bean != null) {
			// shop_default_image is the drawable handed to FinalBitmap along with the shop's image
			// URL.
			finalBitmap.display(holder.shop_img, bean.getImg(), R.drawable.shop_default_image);
			holder.shop_name.setText(bean.getName());
			// The address gets a fixed label prefix; a null address would print as "null" through
			// string concatenation.
			holder.address.setText("地址：" + bean.getAddress());
			// Hidden when there is no distance, so a recycled row shows no stale value.
			if (bean.getDintance() > 0) {
				holder.distance.setVisibility(View.VISIBLE);
				// Only positive values reach Util.getRouteDistance; zero and negative distances
				// take the hidden branch.
				holder.distance.setText(Util.getRouteDistance(bean.getDintance()));
			} else {
				holder.distance.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	final class ViewHolder {
		ImageView shop_img;
		TextView shop_name;
		TextView address;
		TextView distance;
	}
}
