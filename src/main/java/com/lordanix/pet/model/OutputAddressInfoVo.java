/*
 * Output model that wraps a list of AreaBean entries in the field datas, on top of OutputBaseVo.
 */
package com.lordanix.pet.model;

import java.util.List;

public class OutputAddressInfoVo extends OutputBaseVo {

    private static final long serialVersionUID = 8984411820944950979L;
    /**
     * No default list is created, so getDatas returns null until setDatas is called.
     */
    private List<AreaBean> datas;

    public List<AreaBean> getDatas() {
        return datas;
    }

    public void setDatas(List<AreaBean> datas) {
        this.datas = datas;
    }

}
