package com.lordanix.pet.fragment;

/**
 * 搜索结果：商户。即商户列表，ChildShopFragment 在 SearchResultNewActivity 中按其 keyWord 搜索。
 */
public class SearchShopFragment extends ChildShopFragment {
}
