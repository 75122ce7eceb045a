/*
 * Gives the goods order page its three buttons and fragment list, with one MyOrderShopFragment per
 * status.
 */
package com.lordanix.pet.fragment;

/**
 * MyOrderActivity 的商品订单页：已付款、待付款、已取消三个 MyOrderShopFragment。
 */
public class MyOrderChannelShopFragment extends MyOrderChannelBaseFragment {

	@Override
	public void addFragmentList() {
		mPayBtn.setText("已付款");
		mUnPayBtn.setText("待付款");
		mFailBtn.setText("已取消");
		// 顺序与 btn_pay、btn_unpay、btn_fail 对应的第 0、1、2 页一致
		String[] statuses = { MyOrderBaseFragment.STATUS_PAYED, MyOrderBaseFragment.STATUS_UNPAYED,
				MyOrderBaseFragment.STATUS_CANCLE };
		// Each status gets its own fragment, added in array order, so a fragment's index in
		// fragments is its status's index in the array.
		for (String status : statuses) {
			MyOrderShopFragment fragment = new MyOrderShopFragment();
			fragment.setStatus(status);
			fragments.add(fragment);
		}
	}
}
