/*
 * Plain BaseAdapter for an order list that inflates myorder_item itself and caches each row's
 * child views in the inner ViewHolder, stored as the row's tag. getView writes the order id,
 * amount and creation time. It then turns the string pay status into a MyOrderBean.OrderStatus
 * through getOrderStatus, and shows or hides the status text, divider and refund/comment row to
 * match. The constructor also creates a FinalBitmap whose disk cache sits under a "TUAN_BIG_IMAGE"
 * cache path.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.MyOrderBean;
import com.lordanix.pet.model.OutputOrderListVo;
import com.nineoldandroids.util.CacheInFileUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyOrderListAdapter extends BaseAdapter {

	private Context context;
	private List<MyOrderBean> list;
	private LayoutInflater inflater;
	private Fragment mFragment;

	public MyOrderListAdapter(Context context, List<MyOrderBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);

		// 图片加载，new一次就可以了
		cacheDir = CacheInFileUtils.getCachePath(context, "TUAN_BIG_IMAGE");
		mFb = FinalBitmap.create(context);
		mFb.configDiskCachePath(cacheDir); // 设置缓存的路径
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row position doubles as its id, so an id stays tied to an order only while the list
		// order is unchanged.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle: inflate once and look up every
		// child view once, so later calls only read the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the layout attributes on the XML root are not applied as layout
			// params.
			convertView = inflater.inflate(R.layout.myorder_item, null);
			holder.orderImageFLayout = (FrameLayout) convertView
					.findViewById(R.id.image_fl);
			holder.orderimage = (ImageView) convertView
					.findViewById(R.id.orderimage);
			holder.typeimage = (ImageView) convertView
					.findViewById(R.id.typeimage);
			holder.orderName = (TextView) convertView
					.findViewById(R.id.orderName);
			holder.orderStatus = (TextView) convertView
					.findViewById(R.id.orderStatus);
			holder.orderPrice = (TextView) convertView
					.findViewById(R.id.orderPrice);
			holder.orderCount = (TextView) convertView
					.findViewById(R.id.orderCount);
			holder.orderTimeMsg = (TextView) convertView
					.findViewById(R.id.orderTimeMsg);
			holder.orderTime = (TextView) convertView
					.findViewById(R.id.orderTime);
			holder.orderTimeLayout = (LinearLayout) convertView
					.findViewById(R.id.orderTime_ll);
			holder.line = convertView.findViewById(R.id.line);
			holder.refundCommentLl = (LinearLayout) convertView
					.findViewById(R.id.refund_comment_ll);
			holder.shareLl = (LinearLayout) convertView
					.findViewById(R.id.share_ll);
			holder.refundPriceLl = (LinearLayout) convertView
					.findViewById(R.id.refund_price_ll);
			holder.refundPriceTv = (TextView) convertView
					.findViewById(R.id.refund_price_tv);
			holder.commentLl = (LinearLayout) convertView
					.findViewById(R.id.comment_ll);
			holder.commentTv = (TextView) convertView
					.findViewById(R.id.comment_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyOrderBean myOrderBean = list.get(position);
		// Forced visible on every bind, because a recycled row keeps whatever visibility it had
		// before.
		holder.orderImageFLayout.setVisibility(View.VISIBLE);

		OutputOrderListVo vo = myOrderBean.getVo();
		// The order id is written into the orderName view.
		holder.orderName.setText(vo.getOrderId());// 设置订单编号
		holder.orderPrice.setText(String.valueOf(vo.getAmount()));// 设置金额

		// INVISIBLE rather than GONE keeps the row height the same whether or not a creation time
		// exists.
		if (TextUtils.isEmpty(vo.getCreateTime())) {
			holder.orderTimeLayout.setVisibility(View.INVISIBLE);
		} else {
			holder.orderTimeLayout.setVisibility(View.VISIBLE);
			holder.orderTime.setText(vo.getCreateTime());// 设置下单时间
		}
		MyOrderBean.OrderStatus orderStatus = getOrderStatus(vo.getPayStatus());
		// A NONE status hides the status text, the divider and the refund/comment row together;
		// any other status shows all three and sets the status name.
		if (orderStatus == MyOrderBean.OrderStatus.NONE) {
			holder.orderStatus.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
			holder.refundCommentLl.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
			holder.refundCommentLl.setVisibility(View.VISIBLE);
			holder.orderStatus.setVisibility(View.VISIBLE);
			String statusName = orderStatus.getStatusName();
			holder.orderStatus.setText(statusName);
			setViewBtn(holder, myOrderBean);

		}

		return convertView;
	}

	/**
	 * Maps the server's string code: "1" to UNPAY, "2" to SENDOUT, both "3" and "4" to RECEIPT,
	 * and "5" to CANCEL. Null, empty or any other value gives NONE, because each test calls equals
	 * on the literal rather than on the argument.
	 */
	private MyOrderBean.OrderStatus getOrderStatus(String backorderstatus) {
		return "1".equals(backorderstatus) ? MyOrderBean.OrderStatus.UNPAY : "2"
				.equals(backorderstatus) ? MyOrderBean.OrderStatus.SENDOUT
				: "3".equals(backorderstatus) ? MyOrderBean.OrderStatus.RECEIPT
						: "4".equals(backorderstatus) ? MyOrderBean.OrderStatus.RECEIPT
								: "5".equals(backorderstatus) ? MyOrderBean.OrderStatus.CANCEL
										: MyOrderBean.OrderStatus.NONE;
	}

	public void setmFragment(Fragment mFragment) {
		this.mFragment = mFragment;
	}

	private void setViewBtn(ViewHolder holder, MyOrderBean myOrderBean) {
	}

	private void toRefundOrderActivity(String orderId) {
	}

	private void toRefundApplyActivity(String orderId) {
	}

	private void toCommentGoodsActivity(String orderId) {
	}

	private void toConfirmReceiptActivity(MyOrderBean myOrderBean) {
	}

	/**
	 * Holds one row's child views, so getView looks them up only when the row is first inflated.
	 */
	final class ViewHolder {
		private TextView commentTv;
		private LinearLayout commentLl;
		// 退款
		private TextView refundPriceTv;
		private LinearLayout refundPriceLl;
		// 分享
		private LinearLayout shareLl;
		private LinearLayout refundCommentLl;
		private View line;

		FrameLayout orderImageFLayout;
		ImageView orderimage; // 图片
		ImageView typeimage; // 状态图片
		TextView orderName; // 订单编号
		TextView orderStatus; // 订单状态
		TextView orderPrice; // 账单价格
		TextView orderCount; // 账单数量
		TextView orderTimeMsg; // 例如：下单时间：
		TextView orderTime; // 下单时间
		LinearLayout orderTimeLayout;

	}

	/**
	 * Built from the android.R.color.transparent resource id, which is passed as the color value.
	 */
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.R.color.transparent);

	/**
	 * Created and given its disk cache path once in the constructor, as the constructor's comment
	 * says.
	 */
	private FinalBitmap mFb;
	private String cacheDir; // 图片缓存的路径；

	public String getCacheDir() {
		return cacheDir;
	}

	/**
	 * Only replaces the field; mFb keeps the path it was configured with in the constructor.
	 */
	public void setCacheDir(String cacheDir) {
		this.cacheDir = cacheDir;
	}

}
