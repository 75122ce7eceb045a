/*
 * Output model that adds a list of RewardDetails and two Long values, ttotal and tamount, to what
 * OutputBaseVo supplies. Callers fill it through the setters.
 */
package com.lordanix.pet.model;

import java.util.List;

public class OutputAcceptRewardVo extends OutputBaseVo {

    private List<RewardDetails> datas;

    /**
     * This is a boxed Long, so it stays null until setTtotal runs, unlike a primitive that
     * defaults to 0.
     */
    private Long ttotal;

    private Long tamount;

    public List<RewardDetails> getDatas() {
        return datas;
    }

    public void setDatas(List<RewardDetails> datas) {
        this.datas = datas;
    }

    public Long getTtotal() {
        return ttotal;
    }

    public void setTtotal(Long ttotal) {
        this.ttotal = ttotal;
    }

    public Long getTamount() {
        return tamount;
    }

    public void setTamount(Long tamount) {
        this.tamount = tamount;
    }
}
