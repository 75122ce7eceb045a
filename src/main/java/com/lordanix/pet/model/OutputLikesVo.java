/*
 * Output model that holds a list of LikeItem entries and declares itself Serializable.
 */
package com.lordanix.pet.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OutputLikesVo extends OutputBaseVo implements Serializable {

    /**
     * Starts as an empty ArrayList, so getDatas gives an empty list rather than null until
     * setDatas replaces it.
     */
    private List<LikeItem> datas = new ArrayList<LikeItem>();

    public List<LikeItem> getDatas() {
        return datas;
    }

    public void setDatas(List<LikeItem> datas) {
        this.datas = datas;
    }
}
