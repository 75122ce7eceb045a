/*
 * Binds a list of shops to list rows, each showing the shop's name, image, distance, address,
 * phone and star rating above up to three goods in fixed slots. For a shop with more than three
 * goods, a bar below the slots inflates the remaining goods as extra rows in the middle layout
 * when tapped. Tapping any good opens ServiceDetailsActivity with that good. ViewHolder caches
 * each row's views, and its baseChildCount lets getView strip appended rows before a recycled row
 * is reused. getView must hide the slots and strip the appended rows before filling, or the
 * previous shop's goods would show.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.ServiceDetailsActivity;
import com.lordanix.pet.model.OutputGoodsVo;
import com.lordanix.pet.model.ShopGoodsInfo;
import com.lordanix.pet.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ServiceNewListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ShopGoodsInfo> list;
	private LayoutInflater inflater;
	private FinalBitmap finalBitmap;

    /**
     * Click handler for a single good, stored as a shop position plus an index into that shop's
     * goods. Both lookups run when the click happens, not at bind time, so they read whatever the
     * list holds at that moment.
     */
    private class ItemClick implements View.OnClickListener {

        int position;
        int index;

        public ItemClick(int position, int index) {
            this.position = position;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            Intent it = new Intent(context, ServiceDetailsActivity.class);
            // The good's id and "module" are sent as separate extras alongside the whole good
            // object.
            it.putExtra("id", list.get(position).getGoods().get(index).getId());
            it.putExtra("module", "2");
            // The cast requires the goods object to be Serializable; otherwise it throws
            // ClassCastException when the item is tapped.
            it.putExtra("bean", (Serializable) list.get(position).getGoods().get(index));
            context.startActivity(it);
        }

    }

	/**
	 * Keeps the caller's list reference as is, so the caller's later changes to it show up after
	 * the adapter is notified. One FinalBitmap is created per adapter and used for all shop
	 * images.
	 */
	public ServiceNewListAdapter(Context context, ArrayList<ShopGoodsInfo> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		finalBitmap = FinalBitmap.create(context);
	}

	/**
	 * A null list gives zero rows, so getItem and getView are not reached for it.
	 */
	public int getCount() {
        return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one shop row in this order: reuse or inflate the view, reset the slots and appended
	 * rows, fill the shop header, fill the slots by goods count, then set up the expand bar and
	 * click handlers. position and bean are final because the listeners created below capture
	 * them.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final ShopGoodsInfo bean = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// A row is inflated only when there is no recycled view; every later bind reuses the
			// views cached in the holder.
			convertView = inflater.inflate(R.layout.service_main_list_item, null);
			holder.service_middle_lay = (LinearLayout) convertView.findViewById(R.id.service_middle_lay);
			// Taken right after inflation, before any goods rows can be appended, so it counts
			// only the children that come from the layout itself.
			holder.baseChildCount = holder.service_middle_lay.getChildCount();
			holder.service_bottom_lay = (RelativeLayout) convertView.findViewById(R.id.service_bottom_lay);
			holder.more_items = (TextView) convertView.findViewById(R.id.more_items);
			holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			holder.shop_img = (ImageView) convertView.findViewById(R.id.shop_img);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.rb_level = (RatingBar) convertView.findViewById(R.id.rb_level);

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.old_price = (TextView) convertView.findViewById(R.id.old_price);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.sale_count = (TextView) convertView.findViewById(R.id.sale_count);
			holder.item_first_lay = (LinearLayout) convertView.findViewById(R.id.item_first_lay);

			holder.name2 = (TextView) convertView.findViewById(R.id.name2);
			holder.old_price2 = (TextView) convertView.findViewById(R.id.old_price2);
			holder.price2 = (TextView) convertView.findViewById(R.id.price2);
			holder.sale_count2 = (TextView) convertView.findViewById(R.id.sale_count2);
			holder.item_second_lay = (LinearLayout) convertView.findViewById(R.id.item_second_lay);

			holder.name3 = (TextView) convertView.findViewById(R.id.name3);
			holder.old_price3 = (TextView) convertView.findViewById(R.id.old_price3);
			holder.price3 = (TextView) convertView.findViewById(R.id.price3);
			holder.sale_count3 = (TextView) convertView.findViewById(R.id.sale_count3);
			holder.item_third_lay = (LinearLayout) convertView.findViewById(R.id.item_third_lay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null shop leaves the row as it was, whether freshly inflated or recycled.
		if (bean == null) {
			return convertView;
		}
		// All three slots start hidden so that a recycled row that last showed more goods does not
		// keep stale slots; each switch case below shows only the slots it fills.
		holder.item_first_lay.setVisibility(View.GONE);
		holder.item_second_lay.setVisibility(View.GONE);
		holder.item_third_lay.setVisibility(View.GONE);
		// Rows appended by the expand bar for an earlier shop are dropped.
		int extraRows = holder.service_middle_lay.getChildCount() - holder.baseChildCount;
		if (extraRows > 0) {
			holder.service_middle_lay.removeViews(holder.baseChildCount, extraRows);
		}

		// Always true here, since a null bean has already returned above.
		if (bean != null) {
			String shopImg = bean.getShopImg();
			holder.shop_name.setText(bean.getShopName());
			// Distance text is written only for positive values; otherwise it is cleared.
			if (bean.getDistance() > 0) {
				holder.distance.setText(Util.getRouteDistance(bean.getDistance()));
			} else {
				holder.distance.setText("");
			}
			// Address and phone get a fixed Chinese label prefix; the address is written even when
			// empty.
			holder.address.setText("地址：" + bean.getShopAddress());
			String phoneStr = bean.getShopPhone();

			// An empty phone, or one that is exactly "/", clears the field. If the value starts or
			// ends with "/", replace removes every slash, so "/12345" becomes "12345" and
			// "123/456/" becomes "123456". A value like "123/456" has no slash at either end and
			// keeps its slash.
			if (!Util.isEmpty(phoneStr) && !"/".equals(phoneStr)) {
				if (phoneStr.endsWith("/") || phoneStr.startsWith("/")) {
					phoneStr = phoneStr.replace("/", "");
				}
				holder.phone.setText("电话：" + phoneStr);
			} else {
				holder.phone.setText("");
			}
			// Loads the shop image asynchronously, with shop_default_image as the placeholder.
			finalBitmap.display(holder.shop_img, shopImg, R.drawable.shop_default_image);
			// If getStar cannot be turned into a float, the exception is swallowed and the bar
			// is reset to zero.
			try {
				float r = Float.valueOf(bean.getStar());
				holder.rb_level.setRating(r);
			} catch (Exception e) {
				holder.rb_level.setRating(0);
			}

            // getGoods() must not be null here. A size of 0 matches no case and falls to default,
            // where nothing is filled, so all three slots stay hidden.
            final int serviceSize = bean.getGoods().size();
            switch (serviceSize) {
			// One good: only the first slot is filled. The name always gets quan_icon on the left,
			// and yuyue_icon on the right only when getReservation() is exactly "0".
			case 1:
				OutputGoodsVo info = bean.getGoods().get(0);
				holder.name.setText(info.getName());
				holder.price.setText("￥" + info.getShopPrice());
				if ("0".equals(info.getReservation())) {
					holder.name.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
							R.drawable.quan_icon), null, context.getResources().getDrawable(R.drawable.yuyue_icon),
							null);
				} else {
					holder.name.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
							R.drawable.quan_icon), null, null, null);
				}

				// The old price is "￥" plus the market price as formatted by Util.getNumber. The
				// strikethrough covers both the symbol and the number. getMarketPrice() must not
				// be null.
				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append("￥");
				builder.append(Util.getNumber(info.getMarketPrice().doubleValue()));
				builder.setSpan(new StrikethroughSpan(), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				holder.old_price.setText(builder);
				holder.sale_count.setText("已售：" + info.getSaleNum());
				holder.item_first_lay.setVisibility(View.VISIBLE);
				break;
			// Two goods: the first two slots are filled the same way as in case 1.
			case 2:
				OutputGoodsVo info_1 = bean.getGoods().get(0);
				holder.name.setText(info_1.getName());
				holder.price.setText("￥" + info_1.getShopPrice());
				if ("0".equals(info_1.getReservation())) {
					holder.name.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
							R.drawable.quan_icon), null, context.getResources().getDrawable(R.drawable.yuyue_icon),
							null);
				} else {
					holder.name.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
							R.drawable.quan_icon), null, null, null);
				}
				SpannableStringBuilder builder_1 = new SpannableStringBuilder();
				builder_1.append("￥");
				builder_1.append(Util.getNumber(info_1.getMarketPrice().doubleValue()));
				builder_1.setSpan(new StrikethroughSpan(), 0, builder_1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				holder.old_price.setText(builder_1);
				holder.sale_count.setText("已售：" + info_1.getSaleNum());

				OutputGoodsVo info_2 = bean.getGoods().get(1);
				holder.name2.setText(info_2.getName());
				holder.price2.setText("￥" + info_2.getShopPrice());
				if ("0".equals(info_2.getReservation())) {
					holder.name2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
							R.drawable.quan_icon), null, context.getResources().getDrawable(R.drawable.yuyue_icon),
							null);
				} else {
					holder.name2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
							R.drawable.quan_icon), null, null, null);
				}
				SpannableStringBuilder builder21 = new SpannableStringBuilder();
				builder21.append("￥");
				builder21.append(Util.getNumber(info_2.getMarketPrice().doubleValue()));
				builder21.setSpan(new StrikethroughSpan(), 0, builder21.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				holder.old_price2.setText(builder21);
				holder.sale_count2.setText("已售：" + info_2.getSaleNum());
				holder.item_first_lay.setVisibility(View.VISIBLE);
				holder.item_second_lay.setVisibility(View.VISIBLE);
				break;
			// Three goods: all three slots are filled, and the expand bar stays hidden because the
			// size is not above three.
			case 3:

				OutputGoodsVo info1 = bean.getGoods().get(0);
				holder.name.setText(info1.getName());
				holder.price.setText("￥" + info1.getShopPrice());
				if ("0".equals(info1.getReservation())) {
					holder.name.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
							R.drawable.quan_icon), null, context.getResources().getDrawable(R.drawable.yuyue_icon),
							null);
				} else {
					holder.name.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
							R.drawable.quan_icon), null, null, null);
				}
				SpannableStringBuilder builder1 = new SpannableStringBuilder();
				builder1.append("￥");
				builder1.append(Util.getNumber(info1.getMarketPrice().doubleValue()));
				builder1.setSpan(new StrikethroughSpan(), 0, builder1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				holder.old_price.setText(builder1);
				holder.sale_count.setText("已售：" + info1.getSaleNum());

				OutputGoodsVo info2 = bean.getGoods().get(1);
				holder.name2.setText(info2.getName());
				holder.price2.setText("￥" + info2.getShopPrice());
				if ("0".equals(info2.getReservation())) {
					holder.name2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
							R.drawable.quan_icon), null, context.getResources().getDrawable(R.drawable.yuyue_icon),
							null);
				} else {
					holder.name2.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
							R.drawable.quan_icon), null, null, null);
				}
				SpannableStringBuilder builder2 = new SpannableStringBuilder();
				builder2.append("￥");
				builder2.append(Util.getNumber(info2.getMarketPrice().doubleValue()));
				builder2.setSpan(new StrikethroughSpan(), 0, builder2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				holder.old_price2.setText(builder2);
				holder.sale_count2.setText("已售：" + info2.getSaleNum());

				OutputGoodsVo info3 = bean.getGoods().get(2);
				holder.name3.setText(info3.getName());
				holder.price3.setText("￥" + info3.getShopPrice());
				if ("0".equals(info3.getReservation())) {
					holder.name3.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
							R.drawable.quan_icon), null, context.getResources().getDrawable(R.drawable.yuyue_icon),
							null);
				} else {
					holder.name3.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(
							R.drawable.quan_icon), null, null, null);
				}
				SpannableStringBuilder builder3 = new SpannableStringBuilder();
				builder3.append("￥");
				builder3.append(Util.getNumber(info3.getMarketPrice().doubleValue()));
				builder3.setSpan(new StrikethroughSpan(), 0, builder3.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				holder.old_price3.setText(builder3);
				holder.sale_count3.setText("已售：" + info3.getSaleNum());

				holder.item_first_lay.setVisibility(View.VISIBLE);
				holder.item_second_lay.setVisibility(View.VISIBLE);
				holder.item_third_lay.setVisibility(View.VISIBLE);
				break;
			// Only sizes above three are handled here. This path fills the first three slots and
			// clears the compound drawables on the names.
			default:
				// 更多3个以上的商品
				if (serviceSize > 3) {
					// 头3个商品
					OutputGoodsVo info1_ = bean.getGoods().get(0);
					holder.name.setText(info1_.getName());
					// Unlike cases 1–3, this path sets no icons on the names, so a recycled row
					// cannot keep icons from an earlier shop.
					holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					holder.price.setText("￥" + info1_.getShopPrice());
					SpannableStringBuilder builder1_ = new SpannableStringBuilder();
					builder1_.append("￥");
					builder1_.append(Util.getNumber(info1_.getMarketPrice().doubleValue()));
					builder1_.setSpan(new StrikethroughSpan(), 0, builder1_.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					holder.old_price.setText(builder1_);
					holder.sale_count.setText("已售：" + info1_.getSaleNum());

					OutputGoodsVo info2_ = bean.getGoods().get(1);
					holder.name2.setText(info2_.getName());
					holder.name2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					holder.price2.setText("￥" + info2_.getShopPrice());
					SpannableStringBuilder builder2_ = new SpannableStringBuilder();
					builder2_.append("￥");
					builder2_.append(Util.getNumber(info2_.getMarketPrice().doubleValue()));
					builder2_.setSpan(new StrikethroughSpan(), 0, builder2_.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					holder.old_price2.setText(builder2_);
					holder.sale_count2.setText("已售：" + info2_.getSaleNum());

					OutputGoodsVo info3_ = bean.getGoods().get(2);
					holder.name3.setText(info3_.getName());
					holder.name3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					holder.price3.setText("￥" + info3_.getShopPrice());
					SpannableStringBuilder builder3_ = new SpannableStringBuilder();
					builder3_.append("￥");
					builder3_.append(Util.getNumber(info3_.getMarketPrice().doubleValue()));
					builder3_.setSpan(new StrikethroughSpan(), 0, builder3_.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					holder.old_price3.setText(builder3_);
					holder.sale_count3.setText("已售：" + info3_.getSaleNum());

					holder.item_first_lay.setVisibility(View.VISIBLE);
					holder.item_second_lay.setVisibility(View.VISIBLE);
					holder.item_third_lay.setVisibility(View.VISIBLE);
				}
				break;
			}

			// The appended rows were already stripped above, so the child count here equals
			// baseChildCount. The bar is shown for more than three goods unless the goods count
			// happens to equal that child count.
			if (serviceSize > 3 && holder.service_middle_lay.getChildCount() != serviceSize) {
				holder.service_bottom_lay.setVisibility(View.VISIBLE);
			} else {
				holder.service_bottom_lay.setVisibility(View.GONE);
			}
			// The label is reset on every bind.
			holder.more_items.setText("查看更多");
            // A final copy of the holder that the anonymous listener can capture, since holder
            // itself is reassigned above.
            final ViewHolder finalHolder = holder;
            // The listener is replaced on every bind, so on a recycled row it uses the current
            // shop's bean and serviceSize.
            holder.service_bottom_lay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Starts at 3 because indexes 0–2 are already in the fixed slots. With 5
					// goods, indexes 3 and 4 each become one appended row. Appended rows show no
					// reservation icons.
					for (int i = 3; i < serviceSize; i++) {
						OutputGoodsVo info = bean.getGoods().get(i);
						View item = inflater.inflate(R.layout.service_main_cell_item, null);
						TextView name = (TextView) item.findViewById(R.id.name);
						TextView old_price = (TextView) item.findViewById(R.id.old_price);
						TextView price = (TextView) item.findViewById(R.id.price);
						TextView sale_count = (TextView) item.findViewById(R.id.sale_count);
						name.setText(info.getName());
						price.setText("￥" + info.getShopPrice());
						SpannableStringBuilder builder = new SpannableStringBuilder();
						builder.append("￥");
						builder.append(Util.getNumber(info.getMarketPrice().doubleValue()));
						builder.setSpan(new StrikethroughSpan(), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						old_price.setText(builder);
						sale_count.setText("已售：" + info.getSaleNum());
						// Uses the good's real index i, so the details screen receives the same
						// good the row shows.
						item.setOnClickListener(new ItemClick(position, i));
                        // Appended rows stay until this row is bound again, when getView strips
                        // them back to baseChildCount.
                        finalHolder.service_middle_lay.addView(item);
					}
                    // Hiding the bar after appending means one bind can add the extra rows only
                    // once.
                    finalHolder.service_bottom_lay.setVisibility(View.GONE);
				}
			});
			// Slot indexes 0–2 match the goods shown in the first, second and third slots.
			// Handlers are set even on hidden slots, but a view set to GONE cannot be tapped.
			holder.item_first_lay.setOnClickListener(new ItemClick(position, 0));
			holder.item_second_lay.setOnClickListener(new ItemClick(position, 1));
			holder.item_third_lay.setOnClickListener(new ItemClick(position, 2));
		}
		return convertView;
	}

	/**
	 * Cached views for one row. It is attached to the row as its tag, so it lives as long as the
	 * recycled view does.
	 */
	final class ViewHolder {
		TextView shop_name;
		ImageView shop_img;
		TextView distance;
		TextView address;
		TextView phone;
		RatingBar rb_level;

		TextView name;
		TextView old_price;
		TextView price;
		TextView sale_count;
		LinearLayout item_first_lay;

        LinearLayout service_middle_lay;
        /**
         * The middle layout's child count at inflation, used as the cut-off for removing appended
         * goods rows.
         */
        int baseChildCount;

		TextView name2;
		TextView old_price2;
		TextView price2;
		TextView sale_count2;
		LinearLayout item_second_lay;

		TextView name3;
		TextView old_price3;
		TextView price3;
		TextView sale_count3;
		LinearLayout item_third_lay;

		TextView more_items;
        RelativeLayout service_bottom_lay;
	}
}
