package com.sylerex.henancxt.bean;

/**
 * Single reply used in the EvalBean and MyEvaluateBean reply lists; creatorType is an int.
 */
public class ReplayBean {

    public String id;
    public String replyId;
    public String content;
    public String created;
    public int    creatorType;

    /**
     * Quotes the string fields and leaves creatorType bare.
     */
    @Override
    public String toString() {
        return "ReplayBean{" +
                "id='" + id + '\'' +
                ", replyId='" + replyId + '\'' +
                ", content='" + content + '\'' +
                ", created='" + created + '\'' +
                ", creatorType=" + creatorType +
                '}';
    }
}
