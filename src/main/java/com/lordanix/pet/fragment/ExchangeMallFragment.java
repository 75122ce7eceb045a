package com.lordanix.pet.fragment;

/**
 * 兑换券：商品列表。即商城列表（MallFragment 的空页和格子本就是 exchange_empty、exchange_grideitem）。
 */
public class ExchangeMallFragment extends MallFragment {
}
