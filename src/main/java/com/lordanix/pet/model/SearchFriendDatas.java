/*
 * Extends OutputUsersByAreaCodeVo with one extra SearchTypeEnum field, type, read and written
 * through getType and setType.
 */
package com.lordanix.pet.model;

/**
 * 搜索附近的人 搜索同城人 返回的data 结构
 */
public class SearchFriendDatas extends OutputUsersByAreaCodeVo {
    /**
     * 类型
     */
    private SearchTypeEnum type;

    public SearchTypeEnum getType() {
        return type;
    }

    public void setType(SearchTypeEnum type) {
        this.type = type;
    }

}
