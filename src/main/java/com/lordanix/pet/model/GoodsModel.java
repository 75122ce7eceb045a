package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 首页楼层商品
 */
public class GoodsModel implements Serializable {

	private static final long serialVersionUID = 1L;

}
