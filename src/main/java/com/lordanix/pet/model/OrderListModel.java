/*
 * Response for the order list, holding OutputOrderListVo entries in an ArrayList under datas, with
 * the inherited flag and msg.
 */
package com.lordanix.pet.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表返回
 */
public class OrderListModel extends OutputBaseVo {

	private ArrayList<OutputOrderListVo> datas;

	public ArrayList<OutputOrderListVo> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<OutputOrderListVo> datas) {
		this.datas = datas;
	}
}
