/*
 * Topic-level summary that extends BaseModel rather than OutputBaseVo. It pairs a topic id, name
 * and blog count with a pet nickname and one BlogModel held in obj. Every value except obj is a
 * String, and all are filled through setters.
 */
package com.lordanix.pet.model;

public class OutputTopicBlogVo extends BaseModel {

    private static final long serialVersionUID = 6342542564632830309L;

    private String topicId;

    /**
     * Held as a String, so the count arrives preformatted and callers must parse it before doing
     * arithmetic.
     */
    private String blogCount;

    private String petNickName;

    /**
     * Holds a single BlogModel, not a list, and is null until setObj is called.
     */
    private BlogModel obj;

    private String topicName;

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public BlogModel getObj() {
        return obj;
    }

    public void setObj(BlogModel obj) {
        this.obj = obj;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getBlogCount() {
        return blogCount;
    }

    public void setBlogCount(String blogCount) {
        this.blogCount = blogCount;
    }

    public String getPetNickName() {
        return petNickName;
    }

    public void setPetNickName(String petNickName) {
        this.petNickName = petNickName;
    }

}
