package com.lordanix.pet.fragment;

/**
 * 搜索结果：商品。即商城列表，MallFragment 在 SearchResultNewActivity 中按其 keyWord 搜索。
 */
public class SearchMallFragment extends MallFragment {
}
