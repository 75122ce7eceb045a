/*
 * Empty serializable base that lets both coupon types be handled as one type.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

/**
 * 优惠券的公共父类（CouponBean、SpecialCouponBean），本身没有字段。
 */
public class CouponsBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
