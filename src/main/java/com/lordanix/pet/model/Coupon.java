/*
 * Serializable coupon record made only of public fields, with no methods. Coordinates exist twice:
 * baidulon and baidulat as strings, and lon and lat as boxed Doubles that stay null until
 * assigned.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

public class Coupon implements Serializable{

    public String id;

    public String img;

    public String name;

    public String trade;

    public String discount;

    public String downCnt;

    public String region;

    public String endTime;

    public String bimg;

    public String shopTele;

    public String distance;

    public String wxts;

    public String shopAddress;

    public String tiemDesc;

    public String leaveCnt;

    public String is_valid;

    public String baidulon;

    public String baidulat;

    public Double lon;

    public Double lat;
}
