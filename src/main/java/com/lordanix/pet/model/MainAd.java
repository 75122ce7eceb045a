/*
 * Groups int constants that name destinations in the app, from the pet home and square lists
 * through the mall, services, messages, settings, orders and sharing. Nothing in this class maps a
 * value to a screen.
 */
package com.lordanix.pet.model;

/**
 * 此类为项目入口的广告实体类
 */
public class MainAd {

	/**
	 * Values run from 0 to 29 with 19 left unassigned, so no named constant matches 19.
	 */
	public static final int PET_RESERVE = 0;//保留
	public static final int PET_MORE_CHANNEL = 1;// 更多板块
	public static final int PET_INDEX = 2;// 宠物首页
	public static final int PET_SQUARE_TOPIC_INDEX = 3;// 宠物广场话题汇
	public static final int PET_SQUARE_FOWLLOW_INDEX = 4;// 宠物广场关注列表
	public static final int PET_SQUARE_NEAR_INDEX = 5;// 宠物广场附近列表

	public static final int PET_BLOG_DETAIL = 6;// 宠物动态详情
	public static final int PET_ALL_TOPIC_LIST = 7;// 所有话题列表

	public static final int PET_TOPIC_DETAIL_LIST = 8;// 话题详情
	public static final int PET_FRIEND_LIST = 9;// 宠物好友
	public static final int PET_ADD_FRIEND = 10;// 添加好友

	public static final int PET_NEAR_PEOPLE = 11;// 附近列表
	public static final int PET_ITS_INDEX = 12;// 它说首页
	public static final int PET_MALL_LIST = 13;// 商城首页

	public static final int PET_SERVICE_LIST = 14;// 服务列表
	public static final int PET_PUBLISH = 15;// 宠物动态发布

	/**
	 * This constant and the next hold different values, 16 and 17, despite their identical
	 * trailing comments. Only the names tell them apart.
	 */
	public static final int PET_MALL_DETAIL = 16;// 微级联商品信息

	public static final int PET_SERVICE_DETAIL = 17;// 微级联商品信息
	public static final int PET_SHOP_DETAIL = 18;// 微级联商店信息

	public static final int PET_RED_BAG = 20;// 洗红包入口

	public static final int PET_SEARCH = 21;// 搜索
	public static final int PET_USERCENTER_INDEX = 22;// 个人中心


	public static final int PET_MESSAGE_FIRST_LIST = 23;// 一级消息列表
	public static final int PET_MESSAGE_SECONDE_LIST = 24;// 点赞消息列表
	public static final int PET_MESSAGE_DETAIL = 25;// 消息详情
	public static final int PET_SETTING = 26;// 设置
	public static final int PET_ORDER = 27;// 订单
	public static final int PET_SHOP_LIST = 28;// 商店列表

	public static final int PET_SHARE = 29;// 分享

}
