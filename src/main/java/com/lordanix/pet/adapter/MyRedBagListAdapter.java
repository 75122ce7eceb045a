/*
 * Binds a list of CardInfoVo cards into myredbag_item rows, choosing one of two layouts by
 * privilege type. Type 1 uses the type_tejia block, and any other type uses the type_youhui block
 * with an optional minimum-spend remark. A card flagged as having no data shows a placeholder
 * block instead of an amount. A section header appears only on the first row of a run of same-type
 * cards. The final row also carries a link that opens MyExpireRedBagListActivity. Rows are
 * recycled through a ViewHolder kept in the view's tag, so the branches below set visibility both
 * ways rather than relying on layout defaults.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.MyExpireRedBagListActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.CardInfoVo;
import com.lordanix.pet.util.Util;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyRedBagListAdapter extends BaseAdapter {

	protected Context context;
	protected List<CardInfoVo> list;
	private LayoutInflater inflater;
	private FinalBitmap fb;
	private View.OnClickListener lastclickListener;

	public MyRedBagListAdapter(Context context, List<CardInfoVo> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		fb  = FinalBitmap.create(context);
	}

	/**
	 * The list must be non-null; it is not checked here.
	 */
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The row position doubles as the id, so an id follows the position and not the card when
		// the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The first use of a slot inflates the layout and caches each child view in a ViewHolder
		// stored as the view's tag. Later calls reuse the holder and skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myredbag_item, null);
			holder.coupetype_tv = (TextView) convertView
					.findViewById(R.id.coupetype_tv);
			holder.price_tejia = (TextView) convertView
					.findViewById(R.id.price_tejia);
			holder.subject = (TextView) convertView.findViewById(R.id.subject);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.limintshop_tv = (TextView) convertView
					.findViewById(R.id.limintshop_tv);
			holder.price_youhui = (TextView) convertView
					.findViewById(R.id.price_youhui);
			holder.remark_youhui = (TextView) convertView
					.findViewById(R.id.remark_youhui);
			holder.type_tejia = (LinearLayout) convertView
					.findViewById(R.id.type_tejia);
			holder.type_youhui = (LinearLayout) convertView
					.findViewById(R.id.type_youhui);
			holder.box= (ImageView) convertView.findViewById(R.id.choose_status);
			holder.icon_type_ll= (ImageView) convertView.findViewById(R.id.icon_type_ll);
			holder.content_nodata_tv= (TextView) convertView.findViewById(R.id.content_nodata_tv);
			holder.hasdata_ll= (LinearLayout) convertView.findViewById(R.id.hasdata_ll);
			holder.nodata_ll= (LinearLayout) convertView.findViewById(R.id.nodata_ll);
			holder.lastview= (TextView) convertView.findViewById(R.id.lastview);
			holder.leftview= convertView.findViewById(R.id.leftview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CardInfoVo bean = list.get(position);
		// Only the last row shows the expired-card link. Other rows hide it, so a recycled view
		// that was once last does not keep it. A fresh click listener is attached each time the
		// last row is bound.
		if(position == list.size()-1){
			holder.lastview.setVisibility(View.VISIBLE);
			holder.lastview.setText("查看过期");
			holder.lastview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, MyExpireRedBagListActivity.class);
					context.startActivity(intent);
				}
			});
		}else{
			holder.lastview.setVisibility(View.GONE);
		}
		// A null entry leaves the row as it was last bound, apart from the expired-card link.
		if (bean != null) {
			int type =bean.getPrivilegeType();
			// The header is made visible first. The has-data branches below may hide it again,
			// while a no-data card keeps it.
			holder.coupetype_tv.setVisibility(View.VISIBLE);
			if (type==1){
				holder.coupetype_tv.setText("我的特价");
				// A no-data card swaps in the placeholder block, a gray icon and a message, and
				// hides limintshop_tv.
				if(bean.isHasNoDataBol()){
					holder.hasdata_ll.setVisibility(View.GONE);
					holder.nodata_ll.setVisibility(View.VISIBLE);
					holder.icon_type_ll.setBackgroundResource(R.drawable.tejia_gray);
					holder.content_nodata_tv.setText("您目前暂无特价权益");
					holder.limintshop_tv.setVisibility(View.GONE);
				}else{
					// Status 0 gets the selected left background, and any other status gets the
					// unselected one.
					if(bean.getStatus()==0){
						holder.leftview.setBackgroundResource(R.drawable.redbg_select_background);
					}else{
						holder.leftview.setBackgroundResource(R.drawable.redbg_unselect_background);
					}
					holder.hasdata_ll.setVisibility(View.VISIBLE);
					holder.nodata_ll.setVisibility(View.GONE);
					holder.type_youhui.setVisibility(View.GONE);
					holder.type_tejia.setVisibility(View.VISIBLE);
					holder.price_tejia.setText("￥"
							+ Util.showYuanCashByFen_Nodot(bean.getAmount()));
					// This groups headers by type. With types [1, 1, 2, 2] the header shows at
					// rows 0 and 2 and is hidden at rows 1 and 3, since each of those follows a
					// row of its own type.
					if (position > 0 && list.get(position - 1).getPrivilegeType() == 1) {
						holder.coupetype_tv.setVisibility(View.GONE);
					} else {
						holder.coupetype_tv.setVisibility(View.VISIBLE);
					}
				}
			}else{
				holder.coupetype_tv.setText("我的红包");
				if(bean.isHasNoDataBol()){
					holder.hasdata_ll.setVisibility(View.GONE);
					holder.nodata_ll.setVisibility(View.VISIBLE);
					holder.icon_type_ll.setBackgroundResource(R.drawable.redbag_gray);
					holder.content_nodata_tv.setText("您目前暂无红包");
					holder.limintshop_tv.setVisibility(View.GONE);
				}else{
					if(bean.getStatus()==0){
						holder.leftview.setBackgroundResource(R.drawable.redbg_select_background);
					}else{
						holder.leftview.setBackgroundResource(R.drawable.redbg_unselect_background);
					}
					holder.hasdata_ll.setVisibility(View.VISIBLE);
					holder.nodata_ll.setVisibility(View.GONE);
					holder.type_youhui.setVisibility(View.VISIBLE);
					holder.type_tejia.setVisibility(View.GONE);
					holder.price_youhui.setText("￥"
							+ Util.showYuanCashByFen_Nodot(bean.getAmount()));
					// A positive amountLimit adds a remark built from the formatted limit, and
					// zero or less hides it.
					if (bean.getAmountLimit() > 0) {
						holder.remark_youhui.setVisibility(View.VISIBLE);
						holder.remark_youhui.setText("满"
								+ Util.showYuanCashByFen_Nodot(bean
								.getAmountLimit()) + "可用");
					}else{
						holder.remark_youhui.setVisibility(View.GONE);
					}
					// Same grouping as the type 1 branch, but it compares the previous row against
					// type 2.
					if (position > 0 && list.get(position - 1).getPrivilegeType() == 2) {
						holder.coupetype_tv.setVisibility(View.GONE);
					} else {
						holder.coupetype_tv.setVisibility(View.VISIBLE);
					}
					// A null or empty shopLimit hides the restriction note. For cards with data,
					// the status block below makes limintshop_tv visible again and replaces this
					// text with the status label.
					if(bean.getShopLimit()!=null && bean.getShopLimit().length>0){
						holder.limintshop_tv.setVisibility(View.VISIBLE);
						holder.limintshop_tv.setText("限特定商户使用");
					}else{
						holder.limintshop_tv.setVisibility(View.GONE);
					}
				}
			}

			// Runs for both types once the card has data. It sets the subject, the expiry time
			// only when endTime is non-empty (formatted by Util.getDate), and the status label.
			if (!bean.isHasNoDataBol()){
				// 显示活动主题
				holder.subject.setText(bean.getActivityName());
				if (Util.isNotEmpty(bean.getEndTime())) {
					holder.time.setText("过期时间: " + Util.getDate(bean.getEndTime()));
					holder.time.setVisibility(View.VISIBLE);
				} else {
					holder.time.setVisibility(View.GONE);
				}
				// 有效，已使用，已过期

				holder.limintshop_tv.setVisibility(View.VISIBLE);
				// Status 0 is drawn in redbeg_unuse, and 1 or 2 in redbeg_use. Other status values
				// set no text or color here.
				if (bean.getStatus() == 0) {
					holder.limintshop_tv.setText("未使用");
					holder.limintshop_tv.setTextColor(context.getResources().getColor(R.color.redbeg_unuse));
				} else if (bean.getStatus() == 1) {
					holder.limintshop_tv.setText("已使用");
					holder.limintshop_tv.setTextColor(context.getResources().getColor(R.color.redbeg_use));
				}else if (bean.getStatus() == 2) {
					holder.limintshop_tv.setText("已过期");
					holder.limintshop_tv.setTextColor(context.getResources().getColor(R.color.redbeg_use));
				}
			}
		}

		return convertView;
	}

	/**
	 * Child views of one myredbag_item row, looked up once per inflated view.
	 */
	final class ViewHolder {
		ImageView	box;
		TextView coupetype_tv;
		TextView price_tejia;
		TextView subject;
		TextView time;
		TextView limintshop_tv;
		TextView price_youhui;
		TextView remark_youhui;
		LinearLayout type_tejia;
		LinearLayout type_youhui;
		TextView lastview;
		LinearLayout hasdata_ll;
		LinearLayout nodata_ll;
		TextView content_nodata_tv;
		ImageView  icon_type_ll;
        View leftview;
	}
}
