/*
 * Output model that wraps a list of ShopGoodsInfo in a field named data, singular, unlike the
 * datas used by similar models.
 */
package com.lordanix.pet.model;

import java.util.ArrayList;
import java.util.List;

public class OutputShopListServicesVo extends OutputBaseVo {

    private List<ShopGoodsInfo> data;
    
    /**
     * Seeds an empty list, so getData returns null only after setData(null).
     */
    public OutputShopListServicesVo(){
        this.data = new ArrayList<ShopGoodsInfo>();
    }

    public List<ShopGoodsInfo> getData() {
        return data;
    }

    public void setData(List<ShopGoodsInfo> data) {
        this.data = data;
    }   

}
