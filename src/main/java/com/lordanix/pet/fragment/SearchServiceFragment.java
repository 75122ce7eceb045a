package com.lordanix.pet.fragment;

/**
 * 搜索结果：服务。即服务列表，ChildServiceFragment 在 SearchResultNewActivity 中按其 keyWord 搜索。
 */
public class SearchServiceFragment extends ChildServiceFragment {
}
