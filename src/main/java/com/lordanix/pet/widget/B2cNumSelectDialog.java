/*
 * A bottom-anchored, full-width dialog for choosing how many of one item to buy, with an optional
 * remark. One constructor fills it from a cart entry model and a type, where type 0 shows the
 * remark field; the other builds a fresh model from a goods record. Both compute maxPurchase from
 * stock, a cap of 99 and a per-person limit. The plus button, minus button and text watcher keep
 * the number in range. Confirm checks the number against stock, writes it into the model, hands
 * the model to the confirmClick callback and then dismisses.
 */
package com.lordanix.pet.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordanix.pet.R;
import com.lordanix.pet.model.NumSelectDialogModel;
import com.lordanix.pet.model.OutputGoodsVo;
import com.lordanix.pet.model.ShoppingCartModel;
import com.lordanix.pet.util.Util;

import net.tsz.afinal.FinalBitmap;

public class B2cNumSelectDialog extends Dialog implements
		View.OnClickListener {
	private Context mContext;
	private Button confirmBtn;
	private ImageView closeImg, addImg, cutImg;
	private ImageView goodsImg;
	private TextView goodsName;
	private TextView goodsPrice;
	private TextView goodsStore;
	private TextView mAlertAccount;
	private EditText numEdit, goodsMark;
	private int mPosition;
	private ShoppingCartModel mModel;
	private confirmClick mConfirmClick;
	private NumSelectDialogModel mDmodel;
	private FinalBitmap mFb;

	/**
	 * Nothing here assigns minPurchase, so it stays 0. maxPurchase is the upper bound used by both
	 * the text watcher and the plus button.
	 */
	private int minPurchase;
	private int maxPurchase;
	/**
	 * Per-person limit from the caller. It lowers maxPurchase only when it is positive and
	 * smaller.
	 */
	private int maxBuyNumber;

	public B2cNumSelectDialog(Context context, int position,
			confirmClick click, NumSelectDialogModel dModel, int type,
			int maxBuyNumber) {
		super(context, R.style.goodsNumSelectdialog);
		mPosition = position;
		mConfirmClick = click;
		mDmodel = dModel;
		mContext = context;
		this.maxBuyNumber = maxBuyNumber;
		initUI(context, type);
	}

	/**
	 * Here the model carries only the id and stock. Name, price and image are read straight from
	 * good in initB2CDetailUI.
	 */
	public B2cNumSelectDialog(Context context, OutputGoodsVo good,
			int maxBuyNumber, confirmClick click) {
		super(context, R.style.goodsNumSelectdialog);
		mDmodel = new NumSelectDialogModel();
		mConfirmClick = click;
		mContext = context;
		this.maxBuyNumber = maxBuyNumber;
		mDmodel.setGoodId(good.getId());
		mDmodel.setStore(String.valueOf(good.getStoreNum()));
		initB2CDetailUI(context, good);
	}

	private void initB2CDetailUI(Context ctx, final OutputGoodsVo good) {
		setContentView(R.layout.b2c_num_select_layout);
		mFb = FinalBitmap.create(ctx);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		goodsImg = (ImageView) findViewById(R.id.goods_detail_img);
		goodsName = (TextView) findViewById(R.id.goods_detail_name);
		goodsPrice = (TextView) findViewById(R.id.goods_detail_price);
		goodsStore = (TextView) findViewById(R.id.goods_detail_store);
		closeImg = (ImageView) findViewById(R.id.goods_detail_close);
		confirmBtn = (Button) findViewById(R.id.goods_confirm_btn);
		mAlertAccount = (TextView) findViewById(R.id.goods_detail_alert);
		numEdit = (EditText) findViewById(R.id.num);
		addImg = (ImageView) findViewById(R.id.add_num);
		cutImg = (ImageView) findViewById(R.id.cut_num);
		goodsMark = (EditText) findViewById(R.id.detail_edit);
		goodsName.setText(good.getName());
		goodsPrice.setText("商城价 : ￥"
				+ Util.getNumber(good.getShopPrice().doubleValue()));
		// Stock above 99 or below 0, including the unlimited marker, is capped at 99, and then a
		// smaller positive per-person limit wins. For example, stock 150 with maxBuyNumber 5 gives
		// 5, and stock 30 with maxBuyNumber 0 gives 30.
		maxPurchase = Integer.parseInt(mDmodel.getStore());
		if (maxPurchase < 0 || maxPurchase > 99) {
			maxPurchase = 99;
		}

		if (maxBuyNumber < maxPurchase && maxBuyNumber > 0) {
			maxPurchase = maxBuyNumber;
		}
		mAlertAccount.setText("本件商品每人最多购买" + maxPurchase + "件");

		numEdit.setText("1");
		numEdit.setSelection(1);
		// Clamps typed values into minPurchase..maxPurchase. Replacing the text re-enters this
		// watcher with the bound itself, which is in range, so it stops after one nested call.
		// With maxPurchase 5, typing 12 leaves 5.
		numEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = s.toString().trim();
				if (str.length() > 0) {
					int num = Integer.valueOf(str);
					numEdit.setSelection(str.length());
					if (num > maxPurchase) {
						num = maxPurchase;
						numEdit.setText(String.valueOf(maxPurchase));
					}
					if (num < minPurchase) {
						num = minPurchase;
						numEdit.setText(String.valueOf(minPurchase));
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mFb.display(goodsImg, good.getImage(), R.drawable.item_default_image);
		// A stock of -1000 means unlimited and is shown as 9999
		if (good.getStoreNum() >= 0) {
			goodsStore.setText("库存 : " + good.getStoreNum() + "份");
			mDmodel.setStore(good.getStoreNum() + "");
		} else if (good.getStoreNum() == -1000) {
			goodsStore.setText("库存 : 9999份");
			// Storing 9999 lets the confirm check against stock pass for an unlimited item.
			mDmodel.setStore("9999");
		}
		findViewById(R.id.detail_content).setVisibility(View.GONE);
		goodsMark.setVisibility(View.GONE);
		closeImg.setOnClickListener(this);
		addImg.setOnClickListener(this);
		cutImg.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		// This replaces the gravity set at the start: the window spans the display width and sits
		// at the bottom.
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = d.getWidth();
		p.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(p);
	}

	/**
	 * Cart path: mDmodel must already hold a name, price, num, image url and a numeric store
	 * string.
	 */
	private void initUI(Context ctx, int type) {
		setContentView(R.layout.b2c_num_select_layout);
		mFb = FinalBitmap.create(ctx);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		goodsImg = (ImageView) findViewById(R.id.goods_detail_img);
		goodsName = (TextView) findViewById(R.id.goods_detail_name);
		goodsPrice = (TextView) findViewById(R.id.goods_detail_price);
		goodsStore = (TextView) findViewById(R.id.goods_detail_store);
		closeImg = (ImageView) findViewById(R.id.goods_detail_close);
		confirmBtn = (Button) findViewById(R.id.goods_confirm_btn);
		numEdit = (EditText) findViewById(R.id.num);
		addImg = (ImageView) findViewById(R.id.add_num);
		cutImg = (ImageView) findViewById(R.id.cut_num);
		goodsName.setText(mDmodel.getName());
		goodsPrice.setText(mDmodel.getPrice());
		numEdit.setText(mDmodel.getNum());
		numEdit.setSelection(mDmodel.getNum().length());
		mFb.display(goodsImg, mDmodel.getUrl(), R.drawable.item_default_image);

		// Stock from 0 to 99 is used as is, and larger stock is capped at 99. The unlimited marker
		// -1000 becomes 9999 with a cap of 99. Any other negative stock sets no stock text and
		// leaves maxPurchase at 0.
		int store = Integer.parseInt(mDmodel.getStore());
		if (store >= 0) {
			goodsStore.setText("库存 : " + mDmodel.getStore() + "份");
			if (store > 99) {
				maxPurchase = 99;
			} else {
				maxPurchase = store;
			}

		} else if (store == -1000) {
			mDmodel.setStore("9999");
			maxPurchase = 99;
			goodsStore.setText("库存 : 9999份");
		}

		if (maxBuyNumber < maxPurchase && maxBuyNumber > 0) {
			maxPurchase = maxBuyNumber;
		}

		goodsMark = (EditText) findViewById(R.id.detail_edit);
		// Type 0 shows the remark area, prefilled with the model's content. Confirm saves the
		// remark back only while the field is shown.
		if (type == 0) {
			findViewById(R.id.detail_content).setVisibility(View.VISIBLE);
			goodsMark.setVisibility(View.VISIBLE);
			goodsMark.setText(mDmodel.getContent());
		} else {
			findViewById(R.id.detail_content).setVisibility(View.GONE);
			goodsMark.setVisibility(View.GONE);
		}

		closeImg.setOnClickListener(this);
		addImg.setOnClickListener(this);
		cutImg.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = d.getWidth();
		p.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(p);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.goods_detail_close:
			dismiss();
			break;
		// Empty text counts as 0. At 1 or below, the count is held at 1 with a warning instead of
		// going lower, and the model's num is kept in step with the field.
		case R.id.cut_num:
			String numTemp = numEdit.getText().toString();
			if (Util.isEmpty(numTemp)) {
				numTemp = "0";
			}
			int num = Integer.parseInt(numTemp);
			if (num <= 1) {
				Toast.makeText(mContext, R.string.below_zero, Toast.LENGTH_SHORT).show();
				num = 1;
			} else {
				num--;
			}
			String temp = String.valueOf(num);
			numEdit.setText(temp);
			numEdit.setSelection(temp.length());
			mDmodel.setNum(String.valueOf(num));
			break;
		// Increments, and reverts when the result passes maxPurchase. With maxPurchase 3 and text
		// 3, the count tries 4 and falls back to 3 with a limit message.
		case R.id.add_num:
			String numTemp2 = numEdit.getText().toString();
			if (Util.isEmpty(numTemp2)) {
				numTemp2 = "0";
			}
			int num2 = Integer.parseInt(numTemp2);

			if (++num2 <= maxPurchase) {
			} else {
				num2--;
				Toast.makeText(mContext, "本商品限购" + maxPurchase + "件",
						Toast.LENGTH_SHORT).show();
			}
			String temp2 = String.valueOf(num2);
			numEdit.setText(temp2);
			numEdit.setSelection(temp2.length());
			mDmodel.setNum(String.valueOf(num2));
			break;
		case R.id.goods_confirm_btn:
			if (goodsMark.isShown()) {
				String markStr = goodsMark.getText().toString();
				mDmodel.setContent(markStr);
			}
			// Empty input keeps the dialog open with a message. So does a count above the model's
			// stock, or a count of 0 or less. Only a valid count is written to the model and sent
			// to the callback.
			String numStr = numEdit.getText().toString();
			if (Util.isEmpty(numStr)) {
				Toast.makeText(mContext, R.string.select_nothing, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			int num3 = Integer.parseInt(numEdit.getText().toString());
			int store = Integer.parseInt(mDmodel.getStore());
			if (num3 > store) {
				Toast.makeText(mContext, R.string.above_store, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (num3 <= 0) {
				Toast.makeText(mContext, R.string.select_zero, Toast.LENGTH_SHORT).show();
				break;
			}
			mDmodel.setNum(String.valueOf(num3));
			mConfirmClick.onConfirmClick(mDmodel);
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the same model the dialog edited, with num and any remark filled in.
	 */
	public interface confirmClick {
		void onConfirmClick(NumSelectDialogModel dModel);
	}

}
