package com.sylerex.henancxt.bean;

/**
 * Member row with four string fields and two int counters.
 */
public class AgentMemberBean {

    public String name;
    public String nickName;
    public String identDate;
    public int recommendeTotal;
    public String mobilePhone;
    public int level;
}
