/*
 * Groups two independent TopicInfo lists, recommended and hot, into one output model. The
 * constructor creates both lists empty.
 */
package com.lordanix.pet.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取推荐和热门话题响应输出参数
 */
public class OutputRecommendAndHotTopicVo extends OutputBaseVo {

    /**
     * 推荐话题列表
     */
    private List<TopicInfo> recommendTopics;

    /**
     * 热门话题列表
     */
    private List<TopicInfo> hotTopics;

    /**
     * Both lists are created up front, so a fresh instance returns empty lists instead of null and
     * callers can add to them directly. The setters can still replace either list, including with
     * null.
     */
    public OutputRecommendAndHotTopicVo() {
        this.recommendTopics = new ArrayList<TopicInfo>();
        this.hotTopics = new ArrayList<TopicInfo>();
    }

    public List<TopicInfo> getRecommendTopics() {
        return recommendTopics;
    }

    public void setRecommendTopics(List<TopicInfo> recommendTopics) {
        this.recommendTopics = recommendTopics;
    }

    public List<TopicInfo> getHotTopics() {
        return this.hotTopics;
    }

    public void setHotTopics(List<TopicInfo> hotTopics) {
        this.hotTopics = hotTopics;
    }

}
