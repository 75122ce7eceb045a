/*
 * Plain bean for one coupon rule: activity name and id, coupon id and amount, start and end times,
 * a couponType, an order amount limit, a per-user limit, and two String arrays for shop and item
 * coverage. It only holds values, and no method checks dates, limits or coverage.
 */
package com.lordanix.pet.model;

public class RuleBean {
    private String activityName;

    private long activityId;// 活动优惠券id

    private String couponId;// 优惠券ID

    /**
     * A long here while limitedOrderAmout is an int, so comparing the two widens the int first.
     */
    private long amount;// 优惠券金额

    /**
     * Both times are raw strings, and nothing here parses them or checks that the start comes
     * before the end.
     */
    private String couponEndTime;// 使用期限截止时间

    private String couponStartTime;// 使用开始时间

    /**
     * An int code whose values are not interpreted anywhere in this class.
     */
    private int couponType;// 排他条件

    /**
     * The field and accessor names keep the spelling Amout, so bean property names such as
     * limitedOrderAmout follow it.
     */
    private int limitedOrderAmout;// 订单金额限额

    private int userLimited;// 每个用量领取数量

    /**
     * The array is stored and returned by reference, so changing an element of the returned array
     * changes this bean's data.
     */
    private String[] shopCoverage;// 商店覆盖

    /**
     * Shares the same by-reference handling as shopCoverage.
     */
    private String[] itemsCoverage;// 项目商店覆盖

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(String couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public String getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(String couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public int getLimitedOrderAmout() {
        return limitedOrderAmout;
    }

    public void setLimitedOrderAmout(int limitedOrderAmout) {
        this.limitedOrderAmout = limitedOrderAmout;
    }

    public int getUserLimited() {
        return userLimited;
    }

    public void setUserLimited(int userLimited) {
        this.userLimited = userLimited;
    }

    public String[] getShopCoverage() {
        return shopCoverage;
    }

    public void setShopCoverage(String[] shopCoverage) {
        this.shopCoverage = shopCoverage;
    }

    public String[] getItemsCoverage() {
        return itemsCoverage;
    }

    public void setItemsCoverage(String[] itemsCoverage) {
        this.itemsCoverage = itemsCoverage;
    }

}
