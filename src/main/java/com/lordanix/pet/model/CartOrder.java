/*
 * Serializable order record that mixes public fields, which callers set directly, with private
 * fields reached through getters and setters. It carries the goods list, totals, payment amounts,
 * invoice details, an address reference and a set of allow flags. No method computes anything.
 * toString joins every field except type, and it prints goods through the list's own toString, so
 * each OrderGoods renders itself.
 */
package com.lordanix.pet.model;

import java.io.Serializable;
import java.util.List;

public class CartOrder implements Serializable{

    /**
     * Explicit serialVersionUID: changing it makes instances serialized before the change fail to
     * deserialize.
     */
    private static final long serialVersionUID = -1684932409244599214L;

    public String id;

    /**
     * Stored and returned by reference and never copied, so edits made through getGoods change
     * this order; it stays null until set.
     */
    private List<OrderGoods> goods;

    public int count;

    /**
     * price, cash and coin are doubles, so sums of them can carry binary rounding, for example 0.1
     * + 0.2 gives 0.30000000000000004.
     */
    public double price;

    public int payType;

    public double cash;

    public double coin;

    public int score;

    public String status;

    public String createTime;

    /**
     * isValided, isSecKill, isNeedCaptcha and postFlag are strings, so callers compare text rather
     * than booleans.
     */
    public String isValided;

    public String isSecKill;

    public int expireTime;

    public String INVOICE_TYPE;

    public String INVOICE_CONTENT;

    public String INVOICE_SUBJECT;

    public String addressId;

    public String userMark;

    /**
     * Unlike price, fare is a boxed Double, so it can be null, and unboxing it into a double while
     * it is null throws NullPointerException.
     */
    public Double fare;

    /**
     * All six allow flags default to false until they are set.
     */
    private boolean allowScore;

    private boolean allowBill;

    private boolean allowCash;

    private boolean allowTicket;

    private boolean allowRed;

    private boolean allowCoin;

    private String catagory;

    private String isNeedCaptcha;

    private String postFlag;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIsNeedCaptcha() {
        return isNeedCaptcha;
    }

    public void setIsNeedCaptcha(String isNeedCaptcha) {
        this.isNeedCaptcha = isNeedCaptcha;
    }

    public String getCatagory() {
        return catagory;
    }

    public void setCatagory(String catagery) {
        this.catagory = catagery;
    }

    public boolean isAllowScore() {
        return allowScore;
    }

    public void setAllowScore(boolean allowScore) {
        this.allowScore = allowScore;
    }

    public boolean isAllowBill() {
        return allowBill;
    }

    public void setAllowBill(boolean allowBill) {
        this.allowBill = allowBill;
    }

    public boolean isAllowCash() {
        return allowCash;
    }

    public void setAllowCash(boolean allowCash) {
        this.allowCash = allowCash;
    }

    public boolean isAllowTicket() {
        return allowTicket;
    }

    public void setAllowTicket(boolean allowTicket) {
        this.allowTicket = allowTicket;
    }

    public boolean isAllowRed() {
        return allowRed;
    }

    public void setAllowRed(boolean allowRed) {
        this.allowRed = allowRed;
    }

    public boolean isAllowCoin() {
        return allowCoin;
    }

    public void setAllowCoin(boolean allowCoin) {
        this.allowCoin = allowCoin;
    }

    public List<OrderGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderGoods> goods) {
        this.goods = goods;
    }

    public String getPostFlag() {
        return postFlag;
    }

    public void setPostFlag(String postFlag) {
        this.postFlag = postFlag;
    }

    @Override
    public String toString() {
        return "CartOrder [id=" + id + ", goods=" + goods + ", count="
                + count + ", price=" + price + ", payType=" + payType
                + ", cash=" + cash + ", coin=" + coin + ", score=" + score
                + ", status=" + status + ", createTime=" + createTime
                + ", isValided=" + isValided + ", isSecKill=" + isSecKill
                + ", expireTime=" + expireTime + ", INVOICE_TYPE="
                + INVOICE_TYPE + ", INVOICE_CONTENT=" + INVOICE_CONTENT
                + ", INVOICE_SUBJECT=" + INVOICE_SUBJECT + ", addressId="
                + addressId + ", userMark=" + userMark + ", fare=" + fare
                + ", allowScore=" + allowScore + ", allowBill=" + allowBill
                + ", allowCash=" + allowCash + ", allowTicket=" + allowTicket
                + ", allowRed=" + allowRed + ", allowCoin=" + allowCoin
                + ", catagory=" + catagory + ", isNeedCaptcha="
                + isNeedCaptcha + ", postFlag=" + postFlag + "]";
    }

}
