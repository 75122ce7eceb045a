/*
 * Output model that carries a list of PetBreed entries and renders itself as JSON in toString.
 */
package com.lordanix.pet.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class OutputBreedListView extends OutputBaseVo {
    
    private List<PetBreed> datas;

    public List<PetBreed> getDatas() {
        return datas;
    }

    public void setDatas(List<PetBreed> datas) {
        this.datas = datas;
    }

    /**
     * Serializes through fastjson from the getters, so datas and any inherited getter properties
     * appear in the text.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    
}
