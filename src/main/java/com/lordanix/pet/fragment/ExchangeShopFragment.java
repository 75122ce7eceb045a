package com.lordanix.pet.fragment;

/**
 * 兑换券：商户列表。即 ChildShopFragment 的商户列表。
 */
public class ExchangeShopFragment extends ChildShopFragment {
}
