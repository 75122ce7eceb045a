/*
 * Grid adapter for goods. Each cell shows the image loaded through FinalBitmap, the name, the shop
 * price, the market price struck through, and the sales count. The public constructor fixes the
 * two-column layout and its default image. Subclasses can pass another layout with the same view
 * ids through the protected constructor and override sizeImage. Images are sized once, when a cell
 * is inflated, and recycled cells keep that size.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.OutputGoodsVo;
import com.lordanix.pet.util.Util;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 商城商品网格: image, name, shop price, struck-through market price and sales of each good.
 */
public class MallListAdapter extends BaseAdapter {

	private Context context;
	private List<OutputGoodsVo> list;
	private LayoutInflater inflater;
	private FinalBitmap finalBitmap;
	private int layoutId;
	private int defaultImage;

	public MallListAdapter(Context context, List<OutputGoodsVo> list) {
		// Chains to the protected constructor with the default grid layout and placeholder image.
		this(context, list, R.layout.exchange_grideitem, R.drawable.item_default_image);
	}

	/** A list of goods in another row layout (same view ids), with its own default image. */
	protected MallListAdapter(Context context, List<OutputGoodsVo> list, int layoutId, int defaultImage) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.finalBitmap = FinalBitmap.create(context);
		this.layoutId = layoutId;
		this.defaultImage = defaultImage;
	}

	/** Two columns: the image is half the screen less 20 px wide and square. */
	protected void sizeImage(ImageView image) {
		// The cast requires the image's parent in the layout to be a LinearLayout. Any other
		// parent throws a ClassCastException when the cell is inflated.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
		// Example: on a 1080 px wide screen, 1080 / 2 - 20 gives a 520 x 520 image.
		params.width = Util.getWidth(context) / 2 - 20;
		params.height = params.width;
		image.setLayoutParams(params);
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
			convertView = inflater.inflate(layoutId, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.old_price = (TextView) convertView.findViewById(R.id.old_price);
			holder.sale_count = (TextView) convertView.findViewById(R.id.sale_count);
			// Sized only when a cell is first inflated, because the screen width is the same for
			// every later reuse.
			sizeImage(holder.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OutputGoodsVo bean = list.get(position);
		// A null entry is not bound, so the cell keeps whatever it already shows.
		if (bean != null) {
			finalBitmap.display(holder.image, bean.getImage(), defaultImage);
			holder.name.setText(bean.getName());
			// The shop price is shown as returned, while the market price goes through
			// Util.getNumber first.
			holder.price.setText("￥" + bean.getShopPrice());
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append("￥");
			builder.append(Util.getNumber(bean.getMarketPrice()));
			// The span covers the whole text, so the ￥ sign is struck through as well.
			builder.setSpan(new StrikethroughSpan(), 0, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			holder.old_price.setText(builder);
			holder.sale_count.setText("已售：" + bean.getSaleNum());
		}
		return convertView;
	}

	final class ViewHolder {
		ImageView image;
		TextView name;
		TextView price;
		TextView old_price;
		TextView sale_count;
	}
}
