/*
 * Lists OutputGoodsVo service items. Each row shows a name, current and struck-through prices,
 * shop name, sales count, an optional distance and an image. getView inflates views and caches
 * them by the item's type, then fills them only for types 0 and 1, which share one layout.
 * getItemViewType and getViewTypeCount tell the ListView how to recycle rows per type. ItemClick
 * opens ServiceDetailsActivity for one entry of an item's service list.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.ServiceDetailsActivity;
import com.lordanix.pet.model.OutputGoodsVo;
import com.lordanix.pet.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ServiceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<OutputGoodsVo> list;
	private Context context;
	
	private FinalBitmap finalBitmap;

	public ServiceListAdapter(Context context, ArrayList<OutputGoodsVo> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		 finalBitmap = FinalBitmap.create(context);
	}
	@Override
	public int getCount() {
		return list != null? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/*第一步需要重载的函数*/
    @Override
    public int getItemViewType(int position){
        // ListView needs each returned type to be in 0..getViewTypeCount()-1, so item types must
        // be 0 or 1 here.
        return list.get(position).getType();
    }
    /*第二步需要重载的函数。
     *其它Adapter不需要重载它。
     *我们希望有2种不同的Type，那么typeCount自然是2个
     *这个需要与getItemViewType函数对应*/
    @Override
    public int getViewTypeCount() {
        return 2;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		OutputGoodsVo bean = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// Types 0 and 1 inflate the same layout into the same holder fields; the second switch
			// below fills them.
			switch (bean.getType()) {
			case 0:
			case 1:
				convertView = inflater.inflate(R.layout.service_list_item, null);
				holder.image  = (ImageView) convertView.findViewById(R.id.image);
				holder.name = (TextView)convertView.findViewById(R.id.name);
				holder.old_price = (TextView)convertView.findViewById(R.id.old_price);
				holder.price = (TextView)convertView.findViewById(R.id.price);
				holder.sale_count = (TextView)convertView.findViewById(R.id.sale_count);
				holder.sercvice_shop_name = (TextView)convertView.findViewById(R.id.sercvice_shop_name);
				holder.distance = (TextView)convertView.findViewById(R.id.distance);
				break;

			default:
				break;
			}
			// The holder is stored as the tag so that a recycled view of the same type reuses its
			// looked-up children.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (bean != null) {
			switch (bean.getType()) {
			case 0:
			case 1:
				holder.name.setText(bean.getName());
				holder.price.setText("￥" + bean.getShopPrice());
				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append("￥");
				builder.append(Util.getNumber(bean.getMarketPrice()));
				builder.setSpan(new StrikethroughSpan(), 0, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				holder.old_price.setText(builder);
				// Distance is shown in metres only when it is present and non-zero (e.g. 350 gives
				// "350m"). Otherwise it is hidden, which also clears a recycled row that showed
				// one.
				if (bean.getDistance() != null && bean.getDistance() != 0) {
					holder.distance.setVisibility(View.VISIBLE);
					holder.distance.setText(bean.getDistance() + "m");
				} else {
					holder.distance.setVisibility(View.GONE);
				}
				holder.sercvice_shop_name.setText(bean.getStoreName());
				// The sale count follows a fixed prefix, e.g. "已售：8".
				holder.sale_count.setText("已售："+bean.getSaleNum());
				// FinalBitmap loads the image into the view asynchronously, with
				// service_default_img passed as the default drawable.
				finalBitmap.display(holder.image, bean.getImage(), R.drawable.service_default_img);
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	final class ViewHolder {
		// 第一条item
		TextView distance;	// 距离
		TextView old_price;
		TextView price;
		ImageView image;
		TextView name;
		TextView sale_count;
		// 第二条item显示套餐
		LinearLayout item_first_lay;
		LinearLayout item_second_lay;
		LinearLayout service_middle_lay;
		RelativeLayout service_bottom_lay;
		ImageView image2;
		TextView name2;
		TextView price2;
		TextView old_price2;
		TextView sale_count2;
		TextView shop_name;
		TextView more_items;
		TextView sercvice_shop_name;	// 商铺名
	}
	
	/**
	 * 商品列表项的点击事件 
	 *
	 */
	private class ItemClick implements View.OnClickListener {
		/**
		 * position picks the row in list, and index picks an entry in that row's getServiceItems()
		 * list.
		 */
		int position, index;

		public ItemClick(int position,int index) {
			this.position = position;
			this.index = index;
		}

		@Override
		public void onClick(View v) {

			// The details screen gets the entry's id, a fixed module value "2" and the entry
			// itself as the "bean" extra. The Serializable cast throws ClassCastException unless
			// the entry's class implements Serializable.
			Intent intent = new Intent(context, ServiceDetailsActivity.class);
			intent.putExtra("id", list.get(position).getServiceItems().get(index).getId());
			intent.putExtra("module", "2");
			intent.putExtra("bean", (Serializable) list.get(position).getServiceItems().get(index));
			context.startActivity(intent);
		}
	}
}
