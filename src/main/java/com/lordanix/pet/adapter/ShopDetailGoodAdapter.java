package com.lordanix.pet.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.OutputGoodsVo;

import java.util.List;

/**
 * Services of a shop on its detail screen: image, name, price, struck-through market price and
 * sales, as the mall's goods rows show them. The screen opens ServiceDetailsActivity on a row click.
 */
public class ShopDetailGoodAdapter extends MallListAdapter {

	public ShopDetailGoodAdapter(Context context, List<OutputGoodsVo> list) {
		super(context, list, R.layout.shopdetail_good_item, R.drawable.service_default_img);
	}

	/** One service a row: the image keeps its layout size. */
	@Override
	protected void sizeImage(ImageView image) {
	}
}
