/*
 * Lets the user pick at most one coupon from a list passed in the launching intent, with a
 * previously chosen coupon optionally marked. The discount text and use button follow the current
 * selection, which onItemClick toggles. useCoupon and the back-press dialog end the screen,
 * returning the chosen coupon or null as the result.
 */
package com.lordanix.pet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lordanix.pet.adapter.CouponListAdapter;
import com.lordanix.pet.model.CardInfoVo;
import com.lordanix.pet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ChooseCouponListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private PullToRefreshListView listview;
	private List<CardInfoVo> list;
	/**
	 * chooseVo is the caller's earlier choice; vo is the coupon currently clicked or preselected.
	 */
	private CardInfoVo chooseVo, vo;
	private CouponListAdapter adapter;
	private TextView dis_text;
	private Intent data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_list);
		// The use button stays disabled until a coupon is selected.
		findViewById(R.id.use_btn).setEnabled(false);
		findViewById(R.id.use_btn).setOnClickListener(this);
		findViewById(R.id.use_btn).setOnClickListener(this);
		dis_text = (TextView) findViewById(R.id.dis_text);
		chooseVo = (CardInfoVo) getIntent().getSerializableExtra("vo");
		Bundle bundle = getIntent().getBundleExtra("b");
		list = (List<CardInfoVo>) bundle.getSerializable("list");
		// With no earlier choice the first coupon is preselected; otherwise the coupon whose id
		// matches the earlier choice is marked.
		if (list != null && !list.isEmpty() && chooseVo == null)
		{
			vo = list.get(0);
			vo.setChooseState(true);
			dis_text.setText("选中1张，优惠金额" + Util.showYuanCashByFen(list.get(0).getAmount()) + "元");
			findViewById(R.id.use_btn).setEnabled(true);
		}
		else if (list != null && chooseVo != null)
		{
			for (int i = 0; i < list.size(); i++)
			{
				if (list.get(i).getId() == chooseVo.getId())
				{
					list.get(i).setChooseState(true);
					dis_text.setText("选中1张，优惠金额" + Util.showYuanCashByFen(list.get(i).getAmount()) + "元");
					findViewById(R.id.use_btn).setEnabled(true);
				}
			}
		}

		listview = (PullToRefreshListView) findViewById(R.id.listview);
		adapter = new CouponListAdapter(this, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// PullToRefreshListView puts a header row at position 0, so position 1 maps to list index
		// 0.
		vo = list.get(position - 1);
		vo.setChooseState(!vo.isChooseState());
		// Clearing every other coupon keeps at most one selected.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (list.get(i).getId() == vo.getId()) {
				continue;
			} else {
				list.get(i).setChooseState(false);
			}
		}
		adapter.notifyDataSetChanged();
		if (vo.isChooseState()) {
			dis_text.setText("共1张，合计优惠" + Util.parseFenToYuan(vo.getAmount()) + "元");
			findViewById(R.id.use_btn).setEnabled(true);
		} else {
			dis_text.setText("");
			findViewById(R.id.use_btn).setEnabled(false);
		}
	}

	@Override
	public void onBackPressed() {
		// Backing out after deselecting an earlier coupon asks for confirmation; any other case
		// just finishes with no result set.
		if (chooseVo != null) {
			if (vo != null) {
				if (!vo.isChooseState()) {
					judge();
					return;
				}
			}
		}
		finish();
	}

	private void judge() {
		// "是" returns RESULT_OK with a null coupon to drop it; "否" finishes without setting a
		// result.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("是否放弃使用优惠券").setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				vo = null;
				data = new Intent();
				data.putExtra("vo", vo);
				setResult(RESULT_OK, data);
				finish();
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		}).create().show();
	}

	private void useCoupon() {
		data = new Intent();
		// With no earlier choice, RESULT_OK always returns, carrying vo when selected and null
		// otherwise.
		if (chooseVo == null) {

			if (vo == null) {
				data.putExtra("vo", vo);
			} else {
				if (vo.isChooseState()) {
					data.putExtra("vo", vo);
				}else
				{
					vo = null;
					data.putExtra("vo", vo);
				}
			}
			setResult(RESULT_OK, data);
			finish();
		} else {
			// With an earlier choice, nothing clicked finishes with no result, and a deselected
			// coupon leaves the screen open.
			if (vo == null) {
				finish();
			} else {
				if (vo.isChooseState()) {
					data.putExtra("vo", vo);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.btn_return:
				onBackPressed();
				break;
			case R.id.use_btn:
				useCoupon();
				break;
		}
	}
}
