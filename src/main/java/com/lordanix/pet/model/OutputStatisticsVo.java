/*
 * Output model with three numeric counters: wallet as a long, and coupon and special as ints.
 */
package com.lordanix.pet.model;

public class OutputStatisticsVo extends OutputBaseVo {
    private static final long serialVersionUID = 4744249611698821923L;

    /**
     * These are primitive fields that default to 0, so an unset counter cannot be told apart from
     * a real zero.
     */
    private long wallet;

    private int coupon;

    private int special;

    public long getWallet() {
        return wallet;
    }

    public void setWallet(long wallet) {
        this.wallet = wallet;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public int getSpecial() {
        return special;
    }

    public void setSpecial(int special) {
        this.special = special;
    }

}
