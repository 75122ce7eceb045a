/*
 * Detail of one product or service: name, image list, shop and market prices, sales and stock, fee
 * and notice text, booking flag, store contact, detail-page address, postFlag, and the shops
 * offering it along with other deals as OtherGoodVo entries.
 */
package com.lordanix.pet.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品/服务详情，价格单位为元
 */
public class OutputGoodsDetailVo extends OutputBaseVo {

	private String id;
	private String name;
	private List<String> image;
	/**
	 * Both prices are nullable Doubles, so unboxing a missing price throws a NullPointerException.
	 */
	private Double shopPrice;
	private Double marketPrice;
	/**
	 * saleNum and stockNum are ints, so a missing stock count reads as 0 and cannot be told apart
	 * from being out of stock.
	 */
	private int saleNum;
	private int stockNum;
	private String expenses;
	private String warmPrompt;
	/**
	 * reservation is a String code, so compare it with equals called on the literal, which also
	 * handles null.
	 */
	private String reservation;	// 是否需要预约
	private String storeName;
	private String storePhone;
	private String webDetail;	// 图文详情页地址
	private String postFlag;
	/**
	 * shopInfo and otherItems are typed as ArrayList rather than List, so their setters need
	 * ArrayList arguments.
	 */
	private ArrayList<Shop> shopInfo;
	private ArrayList<OtherGoodVo> otherItems;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getImage() {
		return image;
	}

	/**
	 * image is a list of picture paths here, whereas OutputGoodsVo keeps a single image string;
	 * the getter returns the stored list itself.
	 */
	public void setImage(List<String> image) {
		this.image = image;
	}

	public Double getShopPrice() {
		return shopPrice;
	}

	public void setShopPrice(Double shopPrice) {
		this.shopPrice = shopPrice;
	}

	public Double getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(Double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public int getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(int saleNum) {
		this.saleNum = saleNum;
	}

	public int getStockNum() {
		return stockNum;
	}

	public void setStockNum(int stockNum) {
		this.stockNum = stockNum;
	}

	public String getExpenses() {
		return expenses;
	}

	public void setExpenses(String expenses) {
		this.expenses = expenses;
	}

	public String getWarmPrompt() {
		return warmPrompt;
	}

	public void setWarmPrompt(String warmPrompt) {
		this.warmPrompt = warmPrompt;
	}

	public String getReservation() {
		return reservation;
	}

	public void setReservation(String reservation) {
		this.reservation = reservation;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStorePhone() {
		return storePhone;
	}

	public void setStorePhone(String storePhone) {
		this.storePhone = storePhone;
	}

	public String getWebDetail() {
		return webDetail;
	}

	public void setWebDetail(String webDetail) {
		this.webDetail = webDetail;
	}

	public String getPostFlag() {
		return postFlag;
	}

	public void setPostFlag(String postFlag) {
		this.postFlag = postFlag;
	}

	public ArrayList<Shop> getShopInfo() {
		return shopInfo;
	}

	public void setShopInfo(ArrayList<Shop> shopInfo) {
		this.shopInfo = shopInfo;
	}

	public ArrayList<OtherGoodVo> getOtherItems() {
		return otherItems;
	}

	public void setOtherItems(ArrayList<OtherGoodVo> otherItems) {
		this.otherItems = otherItems;
	}
}
