/*
 * Serializable record of one shop listing made only of public String fields. Callers read and
 * write the fields directly, since there are no getters or setters.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

public class ShopDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public String name;

    public String phone;

    public String img;

    public String address;

    public String trade;

    public String region;

    public String www;

    public String grade;

    public String callCnt;

    /**
     * Two coordinate string pairs, googleMapDim with googleMapLong and baiduMapDim with
     * baiduMapLong, sit side by side. Nothing here converts between them or parses them as
     * numbers.
     */
    public String googleMapDim;

    public String googleMapLong;

    public String baiduMapDim;

    public String baiduMapLong;

    public String yhqId;

    public String yhqDownNum;

    public String groupBuy;

    public String discount;

    public String voucher;

    public String desc;

    public String kw;

    public String sort;

    public String level;

    public String score;

    public String commentcnt;

    public String hj;

    public String mmsTitle;

    public String fw;

    public String showDiscount;
}
