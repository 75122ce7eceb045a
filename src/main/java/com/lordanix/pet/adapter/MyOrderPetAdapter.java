/*
 * Order list adapter for pet goods that shows each order's first good and a status label. The
 * label depends on both the order status and the tab the list belongs to. convert fills the image,
 * name, price, count and creation time from the first GoodInOrder. setOrderStatus then picks the
 * label text, or hides the label, from typeTab and the status code.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.View;

import com.lordanix.pet.R;
import com.lordanix.pet.model.GoodInOrder;
import com.lordanix.pet.model.OutputOrderListVo;
import com.lordanix.pet.model.ViewHolder;
import com.lordanix.pet.util.Util;

import java.util.List;

/**
 * 订单列表适配器
 * 
 */
public class MyOrderPetAdapter extends CommonAdapter<OutputOrderListVo> {
	private int type = 0;
	private int typeTab = 0;

	public MyOrderPetAdapter(Context context, List<OutputOrderListVo> datas,
			int layoutItem, int type, int typeTab) {
		super(context, datas, layoutItem);
		this.type = type;
		this.typeTab = typeTab;
	}

	@Override
	public void convert(ViewHolder holder, final OutputOrderListVo bean,
			View convertView, final int position) {
		// Null entries return early without touching the row.
		if (bean == null)
			return;
		List<GoodInOrder> goodList = bean.getGoodInfos();
		// Only the first good of an order is shown. An order with a null or empty goods list gets
		// none of these views set here.
		if (goodList != null && goodList.size() > 0) {
			GoodInOrder goodInOrder = goodList.get(0);
			holder.display(R.id.shop_image, goodInOrder.getGoodsImage(),
					R.drawable.item_default_image);
			holder.setText(R.id.service_name, goodInOrder.getGoodsName());
			// The price is prefixed with the yuan sign and the count with "x"; for example, a
			// count of 2 shows "x2".
			holder.setText(R.id.total_price,
					"￥"
							+ Util.showYuanCash(Double.valueOf(goodInOrder
									.getPrice())));
			holder.setText(R.id.total_num, "x" + goodInOrder.getCount());
			holder.setText(R.id.order_start_time, "下单时间:"
					+ Util.formatTimeString(bean.getCreateTime()));
		}
		int status = bean.getStatus();
		setOrderStatus(holder, status);
		// The second status view is hidden on every row.
		holder.setVisibility(R.id.order_status2, View.GONE);
		holder.getView(R.id.order_status2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});

	}

	/**
	 * 根据不同的列表设置不同的支付状态
	 * 
	 * @param holder
	 * @param status
	 */
	private void setOrderStatus(ViewHolder holder, int status) {
		// Made visible first so a row recycled in a hidden state shows again. The default branches
		// hide it for status codes outside 1 to 5.
		holder.setVisibility(R.id.order_status1, View.VISIBLE);
		// Tab 0 gives each status from 1 to 5 its own label. Tab 60 labels 2, 3 and 4 all as
		// "已付款", so status 3 reads "已付款" there but "已发货" in tab 0. Any other typeTab hides the
		// label for every status.
		switch (typeTab) {
		case 0:
			switch (status) {
			case 1:
				holder.setText(R.id.order_status1, "待付款");
				break;
			case 2:
				holder.setText(R.id.order_status1, "已付款");
				break;
			case 3:
				holder.setText(R.id.order_status1, "已发货");
				break;
			case 4:
				holder.setText(R.id.order_status1, "已到货");
				break;
			case 5:
				holder.setText(R.id.order_status1, "已取消");
				break;
			default:
				holder.setVisibility(R.id.order_status1, View.INVISIBLE);
				break;
			}
			break;
		case 60:
			switch (status) {
			case 1:
				holder.setText(R.id.order_status1, "待付款");
				break;
			case 2:
				holder.setText(R.id.order_status1, "已付款");
				break;
			case 3:
				holder.setText(R.id.order_status1, "已付款");
				break;
			case 4:
				holder.setText(R.id.order_status1, "已付款");
				break;
			case 5:
				holder.setText(R.id.order_status1, "已取消");
				break;
			default:
				holder.setVisibility(R.id.order_status1, View.INVISIBLE);
				break;
			}

			break;
		default:
			holder.setVisibility(R.id.order_status1, View.INVISIBLE);
			break;
		}
	}
}
