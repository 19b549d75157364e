/*
 * Holds four int counters and flags; toString prints all four, with isOk listed before isVip,
 * unlike the declaration order.
 */
package com.sylerex.henancxt.bean;

public class AgentConditionBean {

    public int isVip;
    public int isOk;
    public int memberTotal;
    public int vipTotal;

    @Override
    public String toString() {
        return "AgentConditionBean{" +
                "isOk=" + isOk +
                ", isVip=" + isVip +
                ", memberTotal=" + memberTotal +
                ", vipTotal=" + vipTotal +
                '}';
    }
}
