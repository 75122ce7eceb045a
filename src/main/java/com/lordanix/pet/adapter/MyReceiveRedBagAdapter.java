/*
 * Binds a list of RewardDetails records to myreceiveredbag_item rows for a ListView. getView
 * inflates a row only when the ListView has none to recycle, and it stores the row's four child
 * views in a ViewHolder tag so later binds skip findViewById. Each bound row shows a rounded
 * avatar loaded through FinalBitmap with a default drawable, the nickname, the time formatted by
 * Util.getDate and the amount with a ￥ prefix.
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
import com.lordanix.pet.model.RewardDetails;
import com.lordanix.pet.util.Util;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 打赏记录 (received, and sent through the subclass screen): the other user's avatar and name,
 * the time and the amount in yuan.
 */
public class MyReceiveRedBagAdapter extends BaseAdapter {

	protected Context context;
	protected List<RewardDetails> list;
	private LayoutInflater inflater;
	private FinalBitmap fb;

	public MyReceiveRedBagAdapter(Context context, List<RewardDetails> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	public int getCount() {
		// A null list counts as zero rows, so the ListView draws nothing instead of failing.
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		// Indexes the list directly; the ListView asks only for positions below getCount.
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so layout params on the row's XML root are not applied.
			convertView = inflater.inflate(R.layout.myreceiveredbag_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RewardDetails bean = list.get(position);
		if (bean != null) {
			fb.displayWithRound(holder.image, bean.getAvatar(), R.drawable.noavatar_big);
			holder.name.setText(bean.getNickName());
			holder.time.setText(Util.getDate(bean.getTime()));
			holder.price.setText("￥" + Util.showYuanCashByFen(bean.getAmount()));
		}
		return convertView;
	}

	/**
	 * Views of one row, found once at inflation and kept as the row's tag.
	 */
	final class ViewHolder {
		ImageView image;
		TextView name;
		TextView time;
		TextView price;
	}
}
