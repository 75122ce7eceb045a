/*
 * Declares a special coupon type that adds nothing beyond CouponsBaseBean.
 */
package com.lordanix.pet.model;

public class SpecialCouponBean extends CouponsBaseBean {

}
