package com.sylerex.henancxt.bean;

/**
 * Referral record with nickname, levels, counts, score and referee name.
 */
public class RecommRecordBean {

    public String id;
    public String nickName;
    public String created;
    public int level;
    public int recommendLevel;
    public int recommendeTotal;
    public String identCreated;
    public int score;
    public String refereeName;

    /**
     * Prints all nine fields, but not in declaration order: recommendeTotal and recommendLevel
     * come last, and ints are left unquoted.
     */
    @Override
    public String toString() {
        return "RecommRecordBean{" +
                "id='" + id + '\'' +
                ", nickName='" + nickName + '\'' +
                ", created='" + created + '\'' +
                ", level=" + level +
                ", identCreated='" + identCreated + '\'' +
                ", score=" + score +
                ", refereeName='" + refereeName + '\'' +
                ", recommendeTotal=" + recommendeTotal +
                ", recommendLevel=" + recommendLevel +
                '}';
    }
}
