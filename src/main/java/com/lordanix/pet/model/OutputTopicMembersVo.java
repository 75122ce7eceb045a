/*
 * Output model that wraps a list of TopicInfoUser entries in the field data.
 */
package com.lordanix.pet.model;

import java.util.ArrayList;
import java.util.List;

public class OutputTopicMembersVo extends OutputBaseVo {

    private List<TopicInfoUser> data;
    
    /**
     * Seeds an empty list, so a fresh instance returns an empty list from getData instead of null.
     */
    public OutputTopicMembersVo(){
        this.data = new ArrayList<TopicInfoUser>();
    }

    public List<TopicInfoUser> getData() {
        return data;
    }

    public void setData(List<TopicInfoUser> data) {
        this.data = data;
    }

}
