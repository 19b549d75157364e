package com.sylerex.henancxt.bean;

/**
 * Pairs an int total with a date string; no behaviour.
 */
public class AgentTotalBean {

    public int    total;
    public String date;
}
