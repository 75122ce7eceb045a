/*
 * Holds one product's data as a Serializable set of public fields: identity, names and images,
 * several price variants, stock, freight, flash-sale window, store and invoice data. It also keeps
 * a private list of B2CForU entries, reached only through its getter and setter. It has no logic
 * of its own, so callers set and read values directly.
 */
package com.lordanix.pet.push.model;

import java.io.Serializable;
import java.util.List;

public class Good implements Serializable{


	/**
	 * Java serialization checks this id when reading, so changing it makes Good objects serialized
	 * with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -2449792625484736783L;
	
	public String fareType;
	public String id;
	/**商品名称*/
	public String name;
	/**商品图标*/
	public String icon;
	/**商品大图*/
	public List<String> imgs; 
	/**价格*/
	public double mallPrice;
	/**市场价*/
	public double marketPrice;
	/**库存信息*/
	public int store;
	/**运费*/
	public double fare;
	
	/**来源标识：1.发布内容中的“去购物”   2.发布内容中的“介绍声音”   3.私信聊天中的“去购物”*/
	public String source;
	
	/**运费模板【Y:免运费 ，N:收运费】*/   
	public String postFlag;
	/**积分兑兑换价格=coinPoint*珊珊币兑换比例*/
	public double scorePrice;
	/**是否积分商品*/
	public boolean supportScore;
	/**现金价格（元）*/
	public double memberPrice;
	/**现金+积分 价格（元）*/
	public double memberScorePrice;
	/** 红包商品的金额 */
	public double redRemPrice;
	/** 商品类型（自营/招商） */
	public String catagory;
	/** 用户等级 */
	public String userLevels;
	/** 温馨提示 */
	public String warmPrompt;
	
	/** 星币价格（元）*/
	public double coinPoint;
	/** 是否是珊珊星币商品*/
	public boolean supportCoin = false;
	/** 是否是卖座现金商品*/
	public boolean supportCash = false;
	/** 是否是卖座关联商品*/
	public boolean supportBill = false;
	/** 是否是卖座电影票*/
	public boolean supportTicket = false;
	/** 商品限购数量 */
	public int consultNum;
	
	/** 商品来源（0：珊珊，1：琥珀） */
	public String itemMode;
	/** 是否抢购商品 */
	public String isSecKill;
	/** 抢购开始时间 */
	public String start_time;
	/** 抢购结束时间 */
	public String end_time;
	/** 商品是否有效*/
	public String isValid;
	
	/** 精灵卡用户 是否免运费 */
	public int freeFareNum;
	public double fareMore;
	/** 是否是精灵卡用户可免运费商品 */
	public boolean hasFare;
	
	public String isNeedCaptcha;
	public String REFERER;
	
	public String storeId;
	public String storeName;
	public  String remark;
	/** 发票标志：00-不开发票，01-开发票，10-不开电子发票，11-开电子发票，20-不开增票，21-开增票 */
	public String invoiceInfo;
	public int sales;
	public String thirdId;

	/**
	 * Raw integer codes stored as given; nothing in this class interprets them.
	 */
	public List<Integer> Pay_support;
	//是否是vip专属
	public boolean isVipOnly;
	/**
	 * Unlike every other field this one is private and goes through getForUList and setForUList;
	 * the setter keeps the caller's list reference as is.
	 */
	private List<B2CForU> forUList;

	public List<B2CForU> getForUList() {
		return forUList;
	}

	public void setForUList(List<B2CForU> forUList) {
		this.forUList = forUList;
	}
	
}
