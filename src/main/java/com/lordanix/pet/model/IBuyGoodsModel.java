package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 商城商品楼层
 */
public class IBuyGoodsModel implements Serializable {

	private static final long serialVersionUID = 1L;

}
