/*
 * Serializable value object holding coupon-card data together with list-display flags. Every field
 * is private and is reached only through plain getters and setters that do no validation, so
 * amounts, limits, dates and status hold whatever the caller last set. toString prints the data
 * fields and chooseState but leaves out hasNoDataBol, sortType and status.
 */
package com.lordanix.pet.model;

import java.io.Serializable;
import java.util.Arrays;

public class CardInfoVo implements Serializable {
    /**
     * Until a setter runs, the numeric fields start at 0, the booleans at false, and the strings
     * and arrays at null.
     */
    private long activityId;		//活动id
    private String activityName;	//活动名称
    private long amount;			//优惠金额
    private long amountLimit;		//使用限额
    private long couponId;			//电子卡id
    /**
     * Start and end times stay as strings and are never parsed here, so neither their format nor
     * their order is checked.
     */
    private String endTime;			//有效期结束时间
    /**
     * Both limit arrays are stored and returned by reference, so a caller that edits an array
     * returned by getGoodsLimit or getShopLimit also changes this object.
     */
    private long[] goodsLimit;		//商品限制
    private long id;				//电子卡号
    private int privilegeType;   	//权益类型
    private long[] shopLimit;		//商家限制
    private String startTime;		//有效期起始时间
    private String couponUseRule;	//优惠券规则
    private boolean chooseState;	//选择状态
    private boolean hasNoDataBol;   //列表为空
    private int sortType;			//排序方式
    private int status;           	//状态

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public boolean isHasNoDataBol() {
        return hasNoDataBol;
    }

    public void setHasNoDataBol(boolean hasNoDataBol) {
        this.hasNoDataBol = hasNoDataBol;
    }

    public boolean isChooseState() {
        return chooseState;
    }

    public void setChooseState(boolean chooseState) {
        this.chooseState = chooseState;
    }

    public String getCouponUseRule() {
        return couponUseRule;
    }

    public void setCouponUseRule(String couponUseRule) {
        this.couponUseRule = couponUseRule;
    }

    public long getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public long getAmount() {
        return amount;
    }

    public long getAmountLimit() {
        return amountLimit;
    }

    public long getCouponId() {
        return couponId;
    }

    public String getEndTime() {
        return endTime;
    }

    public long[] getGoodsLimit() {
        return goodsLimit;
    }

    public long getId() {
        return id;
    }

    public int getPrivilegeType() {
        return privilegeType;
    }

    public long[] getShopLimit() {
        return shopLimit;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setAmountLimit(long amountLimit) {
        this.amountLimit = amountLimit;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGoodsLimit(long[] goodsLimit) {
        this.goodsLimit = goodsLimit;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrivilegeType(int privilegeType) {
        this.privilegeType = privilegeType;
    }

    public void setShopLimit(long[] shopLimit) {
        this.shopLimit = shopLimit;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // Arrays.toString renders each limit array as, for example, "[1, 2]", or as "null" while
        // it is unset.
        return "CardInfoVo [activityId=" + activityId + ", activityName=" + activityName + ", amount=" + amount + ", amountLimit=" + amountLimit + ", couponId=" + couponId
                + ", endTime=" + endTime + ", goodsLimit=" + Arrays.toString(goodsLimit) + ", id=" + id + ", privilegeType=" + privilegeType + ", shopLimit=" + Arrays.toString(shopLimit)
                + ", startTime=" + startTime + ", couponUseRule=" + couponUseRule + ", chooseState=" + chooseState + "]";
    }

}
