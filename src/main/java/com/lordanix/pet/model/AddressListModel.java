/*
 * Response wrapper that adds a list of address items to OutputBaseVo's fields; the list stays null
 * until it is set.
 */
package com.lordanix.pet.model;

import java.util.List;

/**
 * 收货地址列表
 */
public class AddressListModel extends OutputBaseVo {

	private List<OutputAddressListVo> datas;

	public List<OutputAddressListVo> getDatas() {
		return datas;
	}

	public void setDatas(List<OutputAddressListVo> datas) {
		this.datas = datas;
	}
}
