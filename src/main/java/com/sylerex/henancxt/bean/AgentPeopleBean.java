package com.sylerex.henancxt.bean;

/**
 * Four string fields; teamTotal is kept as text, not a number.
 */
public class AgentPeopleBean {

    public String nickname;
    public String agentTime;
    public String name;
    public String teamTotal;
}
