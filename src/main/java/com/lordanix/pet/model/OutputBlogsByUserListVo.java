/*
 * Output model that holds a list of OutputBlogsByUserVo items. It adds only that list to
 * OutputBaseVo.
 */
package com.lordanix.pet.model;

import java.util.List;

public class OutputBlogsByUserListVo extends OutputBaseVo {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null until setDatas runs, because no empty list is created here.
     */
    private List<OutputBlogsByUserVo> datas;

    public List<OutputBlogsByUserVo> getDatas() {
        return datas;
    }

    public void setDatas(List<OutputBlogsByUserVo> datas) {
        this.datas = datas;
    }
}
