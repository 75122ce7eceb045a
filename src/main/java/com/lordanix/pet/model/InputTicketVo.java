/*
 * Request for usable coupons, carrying the order's goods and an optional coupon type; toString
 * gives the JSON body.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 查询优惠券的输入参数
 */
public class InputTicketVo {
	// 优惠券类型，不设置时不发送
	private Integer type;
	// 订单商品
	private List<GoodsInfo> goodsInfos;

	public Integer getType() {
		return type;
	}

	/**
	 * Leaving type null, not 0, is what keeps it out of the JSON, since fastjson skips null fields
	 * by default.
	 */
	public void setType(Integer type) {
		this.type = type;
	}

	public List<GoodsInfo> getGoodsInfos() {
		return goodsInfos;
	}

	public void setGoodsInfos(List<GoodsInfo> goodsInfos) {
		this.goodsInfos = goodsInfos;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
