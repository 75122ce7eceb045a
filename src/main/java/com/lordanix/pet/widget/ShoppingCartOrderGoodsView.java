/*
 * Builds a vertical list of item rows for one cart order and lets the user change an item's count
 * through a number-selection dialog. getGoodsView creates the layout on its first call and returns
 * the same one afterwards. Each row shows the image, ￥-prefixed price, name and "X"-prefixed count
 * of one goods entry, for at most the first three entries. When the dialog confirms a new count,
 * the goods object is updated and the dialog model is posted to the supplied Handler as message
 * 99. reFreshNum and setFeeLbl find a row through mIdMap, treating a goods' list position as the
 * row's child index.
 */
package com.lordanix.pet.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.CartOrder;
import com.lordanix.pet.model.NumSelectDialogModel;
import com.lordanix.pet.model.OrderGoods;
import com.lordanix.pet.model.PostageModel;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * Serves as the click listener for every row's edit button and as the confirm callback handed to
 * each dialog it opens.
 */
public class ShoppingCartOrderGoodsView implements View.OnClickListener,
		B2cNumSelectDialog.confirmClick {
	private Context mContext;
	private LayoutInflater mInflater;
	private CartOrder mCartOrder; // 订单
	private LinearLayout mLinearLayout; // 整个view
	private Handler mHandler;

	private FinalBitmap mFb;
	private List<View> mMoreViewList;
	/**
	 * Goods id mapped to its position in the order's goods list, stored as a string and parsed
	 * back when a row is looked up.
	 */
	private Map<String, String> mIdMap;
	/**
	 * When false, the divider under the last shown row is hidden.
	 */
	private boolean isNeedLine;

	public ShoppingCartOrderGoodsView(Context c, CartOrder cartOrder,
			Handler h, boolean isNeedLine) {
		mContext = c;
		mCartOrder = cartOrder;
		mHandler = h;
		mInflater = LayoutInflater.from(mContext);
		mFb = FinalBitmap.create(mContext);
		this.isNeedLine = isNeedLine;
	}

	/**
	 * 获取ShoppingCartOrderGoodsView的View
	 */
	public View getGoodsView() {
		// Lazy creation, so repeated calls return the same layout rather than adding rows again.
		if (mLinearLayout == null) {
			initViews();
		}
		return mLinearLayout;
	}

	private void initViews() {
		mLinearLayout = new LinearLayout(mContext);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mIdMap = new HashMap<String, String>();
		mMoreViewList = new ArrayList<View>();
		initItems();
	}

	private void initItems() {
		// Caps the rows at three: five goods give three rows, two goods give two.
		int length = 3;
		if (mCartOrder.getGoods().size() > 3) {
			length = 3;
		} else {
			length = mCartOrder.getGoods().size();
		}
		for (int i = 0; i < length; i++) {
			View mView = mInflater.inflate(R.layout.shopping_create_order_item,
					null);
			ImageView imageView = (ImageView) mView
					.findViewById(R.id.shopping_create_order_item_img);
			TextView nameText = (TextView) mView
					.findViewById(R.id.shopping_create_order_item_name);
			TextView priceText = (TextView) mView
					.findViewById(R.id.shopping_create_order_item_price);
			TextView numText = (TextView) mView
					.findViewById(R.id.shopping_create_order_item_num);
			TextView editBtn = (TextView) mView
					.findViewById(R.id.shopping_create_order_item_edit_btn);
			View divider = (View) mView
					.findViewById(R.id.shopping_create_order_divider);
			if (i == length - 1 && !isNeedLine) {
				divider.setVisibility(View.GONE);
			}
			OrderGoods mOrderGoods = mCartOrder.getGoods().get(i);
			mFb.display(imageView, mOrderGoods.getGoodImg());
			// 设置价格
			double price = mOrderGoods.getGoodPrice();
			System.out.println("singlePrice=" + price);
			// Writes back the same price just read, so the goods value is unchanged.
			mOrderGoods.setGoodPrice(price);
			// Util.getNumber formats the price and getCashStyle prefixes "￥".
			priceText.setText(String.valueOf(getCashStyle(Util
					.getNumber(price))));
			// 设置name
			nameText.setText(mOrderGoods.getGoodName());
			numText.setText("X" + String.valueOf(mOrderGoods.getCount()));
			editBtn.setOnClickListener(this);
			// The tag is the goods' list index, read back in onClick to find which goods to edit.
			editBtn.setTag(i);
			mLinearLayout.addView(mView);
		}
		// Covers every goods entry, not just the shown ones, so each id resolves to its list
		// position.
		for (int i = 0; i < mCartOrder.getGoods().size(); i++) {
			OrderGoods mOrderGoods = mCartOrder.getGoods().get(i);
			mIdMap.put(mOrderGoods.getGoodsId(), String.valueOf(i));
		}
	}

	public void setSeeMoreView() {

	}

	/**
	 * 隐藏更多商品
	 */
	public void hideMoreView() {
		// Detaches each collected view from the layout, then empties the list.
		for (int i = 0; i < mMoreViewList.size(); i++) {
			View v = mMoreViewList.get(i);
			mLinearLayout.removeView(v);
		}
		mMoreViewList.clear();
	}

	@Override
	public void onClick(View v) {
		int viewid = v.getId();
		switch (viewid) {
		case R.id.shopping_create_order_item_edit_btn: {
			// The position comes from the tag set in initItems and indexes the order's goods list.
			int position = (Integer) v.getTag();
			NumSelectDialogModel mNumSelectDialogModel = new NumSelectDialogModel();
			OrderGoods orderGoods = mCartOrder.getGoods().get(position);
			mNumSelectDialogModel.setName(orderGoods.getGoodName());
			mNumSelectDialogModel.setNum(String.valueOf(orderGoods.getCount()));
			mNumSelectDialogModel.setPrice(String.valueOf(getCashStyle(Util
					.getNumber(orderGoods.getGoodPrice()))));
			mNumSelectDialogModel.setStore(String.valueOf(orderGoods
					.getGoodStore()));
			mNumSelectDialogModel.setUrl(orderGoods.getGoodImg());
			mNumSelectDialogModel.setPosition(String.valueOf(position));
			mNumSelectDialogModel.setGoodId(orderGoods.getGoodsId());
			// Passing this as the callback means a confirmed choice arrives in onConfirmClick.
			B2cNumSelectDialog dialog = new B2cNumSelectDialog(mContext,
					position, this, mNumSelectDialogModel, 1, 99);
			// The dialog stays open on outside touches and closes only through its own controls.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
			break;
		}
	}

	/**
	 * 更新运费
	 */
	public void reFreshFee(List<PostageModel> list, String city, boolean b) {
		for (int i = 0; i < list.size(); i++) {
			PostageModel goodsFee = list.get(i);
			setFeeById(goodsFee.getGOOD_ID(), goodsFee.getLOGISTICSFEE(), city,
					b);
		}
	}

	/**
	 * 刷新商品数量
	 */
	public void reFreshNum(String goodId, String num) {
		// An id not in mIdMap gives null, and Integer.parseInt(null) throws NumberFormatException.
		int index = Integer.parseInt(mIdMap.get(goodId));
		View view = mLinearLayout.getChildAt(index);
		TextView num_Text = (TextView) view
				.findViewById(R.id.shopping_create_order_item_num);
		num_Text.setText("X" + num);
	}

	private void setFeeById(String goodId, double fee, String address,
			boolean isAllFree) {
	}

	/**
	 * 设置运费
	 */
	private void setFeeLbl(String goodId, Double fee, String weight,
			String address) {
		int index = Integer.parseInt(mIdMap.get(goodId));
		View v = mLinearLayout.getChildAt(index);
		TextView feeLbl = (TextView) v
				.findViewById(R.id.shopping_create_order_item_fee);
		TextView adressLbl = (TextView) v
				.findViewById(R.id.shopping_create_order_item_address_short);
		// The boxed fee is unboxed for the comparison; a zero fee shows the free-postage label
		// instead of an amount.
		if (fee == 0) {
			feeLbl.setText("包邮");
		} else {
			// The fee is divided by 100 before formatting: 1250 becomes 12.5, passed to
			// Util.getNumber and then shown after "运费 :￥".
			String htmlStr = "运费 :" + getCashStyle(Util.getNumber(fee / 100));
			SpannableStringBuilder htmlBuilder = new SpannableStringBuilder(
					htmlStr);
			ForegroundColorSpan span2 = new ForegroundColorSpan(
					Color.parseColor("#ff3b3b"));
			// The span starts just after the colon, so only the amount is coloured red.
			htmlBuilder.setSpan(span2, htmlStr.indexOf(":") + 1,
					htmlStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			feeLbl.setText(htmlBuilder);
		}
		adressLbl.setText("(寄送到" + address + ")");
		// Message 98 goes to the handler after the fee and address labels are set.
		mHandler.sendEmptyMessage(98);
	}

	@Override
	public void onConfirmClick(NumSelectDialogModel model) {
		OrderGoods orderGoods = mCartOrder.getGoods().get(
				Integer.parseInt(model.getPosition()));
		// An unchanged count returns early, so no message is sent.
		if (orderGoods.getCount() == Integer.valueOf(model.getNum())) {
			return;
		}
		// Integer.valueOf throws NumberFormatException if the dialog's number is not numeric.
		orderGoods.setCount(Integer.valueOf(model.getNum()));
		Message msg = mHandler.obtainMessage();
		msg.obj = model;
		msg.what = 99;
		mHandler.sendMessage(msg);
	}

	public String getCashStyle(String cash) {
		// 8 is only the starting capacity; longer amounts make the builder grow.
		StringBuilder cashBf = new StringBuilder(8);
		cashBf.append("￥");
		cashBf.append(cash);
		return cashBf.toString();
	}
}
