/*
 * Output model that adds a list of RewardDetails and two Long values, statol and samount, to
 * OutputBaseVo.
 */
package com.lordanix.pet.model;

import java.util.List;

public class OutputSendRewardVo extends OutputBaseVo {

    private List<RewardDetails> datas;

    /**
     * This is a boxed Long, so it remains null until setStatol is called.
     */
    private Long statol;

    private Long samount;

    public List<RewardDetails> getDatas() {
        return datas;
    }

    public void setDatas(List<RewardDetails> datas) {
        this.datas = datas;
    }

    public Long getStatol() {
        return statol;
    }

    public void setStatol(Long statol) {
        this.statol = statol;
    }

    public Long getSamount() {
        return samount;
    }

    public void setSamount(Long samount) {
        this.samount = samount;
    }

}
