/*
 * Output model that wraps a list of MoneyDetailBean records.
 */
package com.lordanix.pet.model;

import java.util.List;

public class OutputMoneyDetailListVo extends OutputBaseVo {

    /**
     * Null until setDatas is called.
     */
    private List<MoneyDetailBean> datas;

    public List<MoneyDetailBean> getDatas() {
        return datas;
    }

    public void setDatas(List<MoneyDetailBean> datas) {
        this.datas = datas;
    }

}
