package com.lordanix.pet.fragment;

/**
 * 兑换券：服务列表。即 ChildServiceFragment 的服务列表。
 */
public class ExchangeServiceFragment extends ChildServiceFragment {
}
